package scratch;
import android.graphics.*;
import android.graphics.drawable.*;
import android.provider.MediaStore;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
  @Test public void t() throws Exception {
    Bitmap b = Bitmap.createBitmap(10,10,Bitmap.Config.ARGB_8888);
    File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.png");
    try (OutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    System.out.println("LEN " + f.length());
    Drawable d = Drawable.createFromPath(f.getPath());
    System.out.println("DRAW " + d);
    try {
    System.out.println("URL " + MediaStore.Images.Media.insertImage(RuntimeEnvironment.getApplication().getContentResolver(), b, "t", null));
    } catch (Throwable t) { t.printStackTrace(System.out); }
  }
}
