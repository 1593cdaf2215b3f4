package unnamed;

import android.graphics.Bitmap;

import com.dorlanex.core.config.Paths;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names a handwriting picture by its content and keeps it under that name.
 */
public class BitmapHasher {

  /**
   * The MD5 of the pixels, in hex. The bitmap is stored as that handwriting character file (unless
   * it is there already), since callers keep only the name and recycle the bitmap.
   */
  public static String hash(Bitmap bitmap) {
    ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
    bitmap.copyPixelsToBuffer(pixels);
    StringBuilder name = new StringBuilder();
    try {
      for (byte b : MessageDigest.getInstance("MD5").digest(pixels.array())) {
        name.append(String.format("%02x", b));
      }
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
    String path = Paths.getHandwritingCharacterFile(name.toString());
    if (!new File(path).exists()) {
      FileUtils.saveBitmapToFile(path, bitmap);
    }
    return name.toString();
  }
}
