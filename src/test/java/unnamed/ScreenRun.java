/*
 * Finds the application's launcher activity through the package manager and starts it with
 * Robolectric. It then lays out the window's root view at 480 by 800, draws it into a bitmap and
 * writes a PNG named screen.png into the folder given by the system property bdir, or target when
 * it is unset. The only assertion is that the activity exists, so the run passes whenever start-up
 * and drawing do not throw.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start runner: launches the application and its launcher activity from the manifest and
 * writes a picture of the screen to <build dir>/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenRun {
  @Test
  public void start() throws Exception {
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    // If the manifest declares no launcher activity, resolveActivity gives null and the run fails
    // here.
    String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
    Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
    View root = activity.getWindow().getDecorView();
    // Measuring and laying out at exactly 480 by 800 makes the view match the bitmap it is drawn
    // into.
    root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 480, 800);
    Bitmap bm = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bm));
    File out = new File(System.getProperty("bdir", "target"), "screen.png");
    // Creates the output folder when it is missing, so the default target folder need not exist
    // beforehand.
    out.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(out)) {
      bm.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    assertNotNull(activity);
    System.out.println("screen written to " + out.getAbsolutePath());
  }
}
