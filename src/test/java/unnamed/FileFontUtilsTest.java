/*
 * Checks two helpers against real files in a JUnit temporary folder, run under Robolectric with
 * native graphics so bitmaps really encode and decode. The first test saves a bitmap, decodes the
 * bytes back and copies the file into folders that do not yet exist. The second builds a fake
 * system fonts folder and reads font names from it. Each test makes its own files, so the two
 * share no state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * FileUtils and FontUtils on real files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileFontUtilsTest {

  /**
   * The rule gives each test a fresh folder and deletes it afterwards, so file names can repeat
   * between tests.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void savedBitmapDecodesAndCopyMakesTheFolder() throws Exception {
    // The point (3, 2) lies inside the 8 by 4 image, so reading it back as red shows the pixel
    // data survived, not just the size.
    Bitmap bmp = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(Color.RED);
    File png = tmp.newFile("page.png");
    assertTrue(FileUtils.saveBitmapToFile(png.getPath(), bmp));
    byte[] bytes = Files.readAllBytes(png.toPath());
    Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    assertEquals(8, back.getWidth());
    assertEquals(Color.RED, back.getPixel(3, 2));

    // Two folders on this path do not exist, so copyFile must create the parent folders; a source
    // that does not exist must then give false rather than throw.
    String dest = tmp.getRoot() + "/missing/sub/copy.png";
    assertTrue(FileUtils.copyFile(png.getPath(), dest));
    assertArrayEquals(bytes, Files.readAllBytes(new File(dest).toPath()));
    assertFalse(FileUtils.copyFile(tmp.getRoot() + "/none.png", dest));
  }

  @Test
  public void fontNamesAreTheFileNamesWithoutSuffix() throws Exception {
    File root = tmp.newFolder("system");
    File fonts = new File(root, "fonts");
    fonts.mkdir();
    // README has no .ttf suffix and must not appear in the result; Foo.Bold.ttf loses only its
    // last suffix.
    for (String name : new String[] { "Roboto-Regular.ttf", "Foo.Bold.ttf", "README" }) {
      new File(fonts, name).createNewFile();
    }
    // the fonts folder lies under the system root, read once when FontUtils loads
    ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_ROOT", root);
    // The order of the listed names is not part of what is checked, so the array is sorted before
    // comparing.
    String[] names = FontUtils.listFontNames();
    Arrays.sort(names);
    assertArrayEquals(new String[] { "Foo.Bold", "Roboto-Regular" }, names);
    assertEquals(1, FontUtils.indexOfFont(names, "Roboto-Regular"));
    // The lookup is case-sensitive and gives -1 when the name is absent.
    assertEquals(-1, FontUtils.indexOfFont(names, "roboto-regular"));
  }
}
