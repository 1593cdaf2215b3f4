/*
 * Converts each canvas object kind to its library form with ObjectConverter.convertToSamm and back
 * with convertFromSamm, checking which fields survive and which values change on the way.
 * convertFromSamm takes a second number; a value of -1 gives null. convertToLibrary writes a
 * canvas text into an existing library object in place, so later conversions read the updated
 * fields.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Canvas objects to library objects and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectConverterTest {

  @Test
  public void shapeKeepsColourAlphaAndClampsThickness() {
    PointF[] points = { new PointF(1, 2), new PointF(3, 4) };
    float[] weights = { 0.5f, 1f };
    // The colour carries no alpha, which comes separately as 0x80; the library colour must put it
    // in the top byte, giving 0x80FF0000.
    CanvasShape in = new CanvasShape(4, 0x00FF0000, 0x80, 100f, weights, points, 7, null);
    SammShape samm = (SammShape) ObjectConverter.convertToSamm(in);
    assertEquals(0x80FF0000, samm.getColor());
    assertEquals(1, samm.align);
    // The weights reach the library as a new array with equal values, so changing one side's array
    // does not touch the other.
    assertNotSame(weights, samm.weights);
    assertArrayEquals(weights, samm.getWeights(), 0f);

    CanvasShape out = (CanvasShape) ObjectConverter.convertFromSamm(samm, 3);
    assertEquals(4, out.type);
    // A thickness of 100 comes back as 69, so the round trip caps it.
    assertEquals(69f, out.thickness, 0f);
    assertEquals(0x80, out.alpha);
    assertEquals(0x80FF0000, out.color);

    assertEquals(null, ObjectConverter.convertFromSamm(samm, -1));
  }

  @Test
  public void bitmapComesFromMemoryOrItsFile() throws Exception {
    // With the bitmap held in memory, converting back returns the very same Bitmap instance and an
    // equal rectangle.
    Bitmap bmp = Bitmap.createBitmap(1000, 10, Bitmap.Config.ARGB_8888);
    RectF rect = new RectF(1, 2, 3, 4);
    SammBitmap samm = (SammBitmap) ObjectConverter.convertToSamm(new CanvasBitmap(bmp, rect, 2f));
    CanvasBitmap out = (CanvasBitmap) ObjectConverter.convertFromSamm(samm, 1);
    assertSame(bmp, out.bitmap);
    assertEquals(rect, out.rect);

    File f = File.createTempFile("samm", ".png");
    try (java.io.FileOutputStream os = new java.io.FileOutputStream(f)) {
      bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    // With the in-memory bitmap cleared, the converter loads from path: the 1000-pixel-wide file
    // decodes at 500 by default, and at the full 1000 once sourceType is 3.
    samm.bitmap = null;
    samm.path = f.getPath();
    assertEquals(500, ((CanvasBitmap) ObjectConverter.convertFromSamm(samm, 1)).bitmap.getWidth());
    samm.sourceType = 3;
    assertEquals(1000, ((CanvasBitmap) ObjectConverter.convertFromSamm(samm, 1)).bitmap.getWidth());
    Files.delete(f.toPath());
  }

  @Test
  public void textKeepsStyleBitsAndFallsBackInAlign() {
    RectF rect = new RectF(0, 0, 50, 20);
    // Style 13 must become 5: the bit worth 8 is dropped while the bits worth 1 and 4 are kept.
    CanvasText in = new CanvasText(0xFF112233, 18, "hi", rect, 13, Layout.Alignment.ALIGN_NORMAL, "/f.ttf");
    SammText samm = (SammText) ObjectConverter.convertToSamm(in);
    assertEquals(5, samm.getStyle());
    assertEquals(0, samm.align);
    assertEquals("/f.ttf", samm.fontPath);

    CanvasText out = (CanvasText) ObjectConverter.convertFromSamm(samm, 2);
    assertEquals(0xFF112233, out.color);
    assertEquals(5, out.style);
    assertEquals(0, out.align);

    // centre reaches the library; a null font keeps the library's font
    CanvasText centred = new CanvasText(0, 10, "c", rect, 0, Layout.Alignment.ALIGN_CENTER, null);
    // Centre alignment maps to 1 and also sets vertical alignment to 1; the null font path leaves
    // the one already stored.
    ObjectConverter.convertToLibrary(centred, samm);
    assertEquals(1, samm.align);
    assertEquals(1, samm.verticalAlign);
    assertEquals("/f.ttf", samm.fontPath);
    assertEquals(1, ((CanvasText) ObjectConverter.convertFromSamm(samm, 0)).align);
    samm.align = 9;
    // An alignment value of 9, outside those handled, converts back as 2.
    assertEquals(2, ((CanvasText) ObjectConverter.convertFromSamm(samm, 0)).align);
  }

  @Test
  public void imageKeepsPlaceRectAndFillPath() {
    CanvasImage in = new CanvasImage(0x7F00FF00, 10, 20);
    in.rect = new RectF(10, 20, 30, 40);
    in.path = "/img/fill.png";
    SammImage samm = (SammImage) ObjectConverter.convertToSamm(in);
    // A position of 10.9 comes back as 10, so the fraction is dropped, not rounded.
    samm.position.x = 10.9f;

    CanvasImage out = (CanvasImage) ObjectConverter.convertFromSamm(samm, 5);
    assertEquals(10, out.x);
    assertEquals(20, out.y);
    assertEquals(in.rect, out.rect);
    // The rectangle arrives equal but as a new object.
    assertNotSame(in.rect, out.rect);
    assertEquals("/img/fill.png", out.path);
  }
}
