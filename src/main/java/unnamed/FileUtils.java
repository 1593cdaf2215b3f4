/*
 * Static helpers for two file operations: writing a Bitmap as a PNG, replacing any existing file,
 * and copying one file to another through a FileChannel transfer after creating the destination's
 * parent directories. Both return false on failure instead of throwing, printing or logging the
 * exception.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {

	public static boolean saveBitmapToFile(String filepath, Bitmap bitmap) {

		boolean closed = false;
		boolean created = false;
		boolean compressed = false;

		if(filepath == null || bitmap == null) return false;

		File file = new File(filepath);
		// An existing file is deleted first so createNewFile below reports a fresh file; if the
		// delete fails the method stops with false.
		if(file.exists() && !file.delete()) return false;

		try {
			created = file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 does not change the output.
			compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(outputStream != null) {
			try {
				outputStream.flush();
				outputStream.close();
				closed = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// True only when creation, compression and the first close all succeeded; a failed
		// createNewFile still lets the write go ahead but the result is false.
		return (created && compressed && closed);			
	}	

	public static boolean copyFile(String src, String dest) {

		if(src == null || dest == null) return false;

		File srcFile = new File(src); 
		// The parent directory is everything before the last slash, so dest must contain a slash;
		// without one lastIndexOf gives -1 and substring throws.
		String outDirPath = dest.substring(0, dest.lastIndexOf("/")); 
		File outDir = new File(outDirPath); 

		if (!outDir.exists() && !outDir.mkdirs()) {
			Log.e("SAMMUtils", "FileCopy Error : Can't make outpath directory");
			return false;
		}

		if (!srcFile.exists() || !srcFile.canRead()) {
			return false;
		}

		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try { 
			inChannel = new FileInputStream(src).getChannel(); 
			outChannel = new FileOutputStream(dest).getChannel();
			if(inChannel != null && outChannel != null) {
				// The whole source is copied in one transferTo call starting at position 0.
				inChannel.transferTo(0, inChannel.size(), outChannel); 
			}
			// Returning inside try still runs the finally block, so both channels are closed
			// before true is returned.
			return true;
		} catch (FileNotFoundException e1) { 
			e1.printStackTrace(); 
			Log.e("SAMMUtils", "FileCopy Error : " + e1.toString());
		} catch (IOException e2) { 
			e2.printStackTrace(); 
			Log.e("SAMMUtils", "FileCopy Error : " + e2.toString());
		} finally{ 
			if(inChannel != null){ 
				try{ 
					inChannel.close(); 
				} catch (IOException e3) { 
					e3.printStackTrace(); 
				} 
			} 
			if(outChannel != null){ 
				try{ 
					outChannel.close(); 
				} catch (IOException e3) { 
					e3.printStackTrace(); 
				} 
			} 
		} 
		// Reached only after one of the caught exceptions.
		return false; 
	} 

}
