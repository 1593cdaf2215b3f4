package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

/**
 * Records the page's voice note and plays it back; one recorder or player at a time.
 */
public class AudioRecorder {

  private static MediaRecorder recorder;

  private static MediaPlayer player;

  public static boolean isRecording() {
    return recorder != null;
  }

  public static boolean isPlaying() {
    return player != null;
  }

  /**
   * The voice note of the shown page: files/audio/[pageId].3gp.
   */
  static File noteFile(Context context) {
    DocOpener.OpenDoc doc = DocOpener.current;
    String name = doc != null && doc.page != null ? doc.page.id : "note";
    File dir = new File(context.getFilesDir(), "audio");
    dir.mkdirs();
    return new File(dir, name + ".3gp");
  }

  /**
   * Starts recording into file, stopping any recording or playback first.
   */
  public static void startRecording(File file) throws Exception {
    stop();
    MediaRecorder r = new MediaRecorder();
    r.setAudioSource(MediaRecorder.AudioSource.MIC);
    r.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    r.setOutputFile(file.getAbsolutePath());
    r.prepare();
    r.start();
    recorder = r;
  }

  /**
   * Plays file, stopping any recording or playback first; when it ends, the state clears and
   * onEnd runs.
   */
  public static void startPlaying(File file, final Runnable onEnd) throws Exception {
    stop();
    MediaPlayer p = new MediaPlayer();
    p.setDataSource(file.getAbsolutePath());
    p.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        stop();
        onEnd.run();
      }
    });
    p.prepare();
    p.start();
    player = p;
  }

  /**
   * Ends the recording or the playback.
   */
  public static void stop() {
    if (recorder != null) {
      try {
        recorder.stop();
      } catch (RuntimeException e) {
        // nothing was recorded
      }
      recorder.release();
      recorder = null;
    }
    if (player != null) {
      player.release();
      player = null;
    }
  }

  /**
   * The audio record panel: record and play buttons, each a toggle that stops when tapped again.
   * Starting either puts the page in audio record mode through the top_menu_audorecord action;
   * stopping, or the end of the playback, puts it back in normal mode.
   */
  static View createPanel(final Context context) {
    LinearLayout panel = new LinearLayout(context);
    final Button record = new Button(context);
    final Button play = new Button(context);
    record.setText(R.string.audio_record);
    play.setText(R.string.audio_play);
    final Runnable update = new Runnable() {
      @Override
      public void run() {
        record.setText(isRecording() ? R.string.audio_stop : R.string.audio_record);
        play.setText(isPlaying() ? R.string.audio_stop : R.string.audio_play);
        if (isRecording() || isPlaying()) {
          TopMenuManager.MenuAction action = TopMenuManager.getMenuAction("top_menu_audorecord");
          if (action != null) {
            action.performWithFlag(true);
          }
        } else {
          EditModeManager.getInstance().resetMode(true);
        }
      }
    };
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean active = v == record ? isRecording() : isPlaying();
        try {
          if (active) {
            stop();
          } else if (v == record) {
            startRecording(noteFile(context));
          } else {
            startPlaying(noteFile(context), update);
          }
        } catch (Exception e) {
          e.printStackTrace();
          stop();
        }
        update.run();
      }
    };
    record.setOnClickListener(listener);
    play.setOnClickListener(listener);
    panel.addView(record);
    panel.addView(play);
    return panel;
  }
}
