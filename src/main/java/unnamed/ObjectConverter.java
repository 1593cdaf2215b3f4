/*
 * Translates drawing objects between the external Canvas types and the Samm types in both
 * directions. convertToSamm builds a new Samm object and convertToLibrary fills an existing one,
 * both dispatching on the external type to a private copy method; convertFromSamm goes back,
 * clamping shape thickness and loading a bitmap from its path when none is held. Small static int
 * tables filled in the static initializer translate style, alignment and cap codes, and the public
 * lookup methods check each index range before reading them.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.util.Log;

public final class ObjectConverter {

	/**
	 * Each table is indexed by the incoming code; slots the static block never sets stay 0, so
	 * such a code maps to 0.
	 */
	private static int LINE_JOIN_MAP[] = new int[5];
	private static int LINE_CAP_MAP[] = new int[6];
	private static int CAP_MAP[] = new int[5];
	private static int TEXT_ALIGN_MAP[] = new int[3];
	private static int FONT_MAP[] = new int[3];
	private static int FILL_MAP[] = new int[8];
	private static int STROKE_MAP[] = new int[6];
	private static int TEXT_MAP[] = new int[3];
	private static int ALIGN_MAP[] = new int[3];
	private static int DEFAULT_VALUES[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 4, 1, 5}; 
	
	
	static {
		// Index 3 is never set, so getLineCapCode(3) returns 0.
		LINE_CAP_MAP[1] = 10;
		LINE_CAP_MAP[2] = 11;
		LINE_CAP_MAP[4] = 12;
		LINE_CAP_MAP[5] = 14;

		LINE_JOIN_MAP[1] = 1; 
		LINE_JOIN_MAP[2] = 2;
		LINE_JOIN_MAP[3] = 3;
		LINE_JOIN_MAP[4] = 4;

		CAP_MAP[1] = 1; 
		CAP_MAP[2] = 2;
		CAP_MAP[3] = 3;
		CAP_MAP[4] = 4;
		
		TEXT_ALIGN_MAP[1] = 1; 
		TEXT_ALIGN_MAP[2] = 2;
		
		FONT_MAP[1] = 1;
		FONT_MAP[2] = 2;
		
		// Indexes 0, 3 and 5 stay 0; for example getPenType(6) returns 1 while getPenType(3)
		// returns 0.
		FILL_MAP[1] = 2;
		FILL_MAP[2] = 3;
		FILL_MAP[4] = 4;		
		FILL_MAP[6] = 1;
		FILL_MAP[7] = 5;
		
		// Index 0 stays 0, so getShapeStyle(0) returns 0.
		STROKE_MAP[1] = 6;
		STROKE_MAP[2] = 1;
		STROKE_MAP[3] = 2;
		STROKE_MAP[4] = 4;
		STROKE_MAP[5] = 7;

		TEXT_MAP[1] = 1;
		TEXT_MAP[2] = 2;

		ALIGN_MAP[1] = 1;
		ALIGN_MAP[2] = 2;
	}	
	
	/*
	 * Convert One external object to Samm Object
	 */
	public static SammObject convertToSamm(CanvasObject externalObject) {
		if(externalObject == null) {
			return null;
		}

		SammObject samm = null;

		// Convert Shape
		if(externalObject instanceof CanvasShape) {
			SammShape shape = new SammShape();
			samm = shape;
			copyShape((CanvasShape)externalObject, shape);
		}

		// Convert Bitmap
		else if(externalObject instanceof CanvasBitmap) {
			SammBitmap bitmap = new SammBitmap();
			samm = bitmap;
			copyBitmap((CanvasBitmap)externalObject, bitmap);
		}

		// Convert Text
		else if(externalObject instanceof CanvasText) {
			SammText text = new SammText();
			samm = text;
			copyText((CanvasText)externalObject, text);
		}
		// Convert Image
		else if(externalObject instanceof CanvasImage) {
			SammImage image = new SammImage();
			samm = image;			
			copyImage((CanvasImage)externalObject, image);
		}
		else {
			// Any other CanvasObject subtype is logged and null is returned.
			Log.e("CanvasViewConverter", "Undefined Object");
		}

		return samm;
	}
	
	public static boolean convertToLibrary(CanvasObject externalObject, SammObject library) {
		if(externalObject == null || library == null) {
			return false;
		}

		boolean result = false;

		// Convert Shape
		if(externalObject instanceof CanvasShape && library instanceof SammShape) {
			result = copyShape((CanvasShape)externalObject, (SammShape)library);
		}

		// Convert Bitmap
		else if(externalObject instanceof CanvasBitmap) {
			result = copyBitmap((CanvasBitmap)externalObject, (SammBitmap)library);
		}

		// Convert Text
		else if(externalObject instanceof CanvasText) {
			result = copyText((CanvasText)externalObject, (SammText)library);
		}
		// Convert Image
		else if(externalObject instanceof CanvasImage) {
			result = copyImage((CanvasImage)externalObject, (SammImage)library);
		}
		else {
			Log.e("CanvasViewConverter", "Undefined Object");
		}

		// False for a null argument or an unrecognized type; otherwise the copy result, which
		// every copy method returns as true.
		return result;
	}
	
	private static boolean copyShape(CanvasShape externalObject, SammShape library) {
		
		// Alpha fills the top byte: alpha 0x80 with color 0x00FF0000 gives 0x80FF0000; any high
		// bits already in color are ORed in as well.
		library.setColor(externalObject.alpha << 24 | externalObject.color);
		
		// The type passes through STROKE_MAP, so type 2 becomes style 1 and any type outside 0..5
		// becomes 0.
		library.setStyle(getShapeStyle(externalObject.type));
		library.setSize(externalObject.thickness);
		library.setPoints(externalObject.points);
		
		float[] weights = externalObject.weights;
		// Weights go into a newly allocated array; a null or empty source leaves the library's
		// weights null.
		if(weights != null && weights.length > 0) {
			library.weights = new float[weights.length];
			for(int i = 0 ; i < weights.length ; i ++) {
				library.weights[i] = weights[i];
			}
		}
		else {
			library.weights = null;
		}
		
		int rawAlign = externalObject.align;
		// Codes outside 0..2 fall back to 1; code 0 reads ALIGN_MAP[0], which is 0.
		library.align = ((rawAlign < 0 || rawAlign > 2) ? 1 : ALIGN_MAP[rawAlign]); 
		
		return true;
	}
	
	private static boolean copyBitmap(CanvasBitmap externalObject, SammBitmap library) {
		library.setRect(externalObject.rect);
		library.setThickness(externalObject.thickness);
		library.setBitmap(externalObject.bitmap);
		return true;
	}
	
	private static boolean copyText(CanvasText externalObject, SammText library) {
		library.setSize((float) externalObject.size);
		library.setColor(externalObject.color);
		library.setRect(externalObject.rect);
		
		
		library.text = externalObject.text;
		
		int alignValue = getAlignmentCode(externalObject.align);
		
		// The value is kept only when it equals the ordinal of Paint.Align LEFT, CENTER or RIGHT
		// (0, 1 or 2); otherwise it is logged and both alignments keep their previous values.
		if(!((alignValue == Paint.Align.LEFT.ordinal() || alignValue == Paint.Align.CENTER.ordinal() || alignValue == Paint.Align.RIGHT.ordinal()) && 
				(alignValue == Paint.Align.LEFT.ordinal() || alignValue == Paint.Align.CENTER.ordinal() || alignValue == Paint.Align.RIGHT.ordinal()))) {
			Log.e("SAMMLibrary", "Undefined Text Align Option : " + alignValue + ", " + alignValue);
		}
		else {
			library.align = alignValue;
			// Horizontal and vertical alignment receive the same value.
			library.verticalAlign = alignValue;
		}
				
		// Only bits 1, 2 and 4 of the style survive; for example 0x0D becomes 0x05.
		library.setStyle(ObjectConverter.getFillFlags(externalObject.style));
		
		// A null font path leaves the library's existing fontPath unchanged.
		if(externalObject.fontPath != null) {
			library.fontPath = externalObject.fontPath;
		}
		
		return true;
	}
	
	private static boolean copyImage(CanvasImage externalObject, SammImage library) {
		library.setColor(externalObject.color);
		
		PointF position = new PointF(externalObject.x, externalObject.y);
		// The position is written field by field into the library's existing position object.
		library.position.x = position.x;
		library.position.y = position.y;
		
		if(externalObject.rect != null) {
			library.setRect(externalObject.rect);
		}
		
		if(externalObject.path != null) {
			// The image path is stored as an extra under a fixed key, the same key convertFromSamm
			// reads back.
			library.putExtra("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY", externalObject.path);
		}
		
		return true;
	}
	
	public static CanvasObject convertFromSamm(SammObject sammObject, int index) {
		// Index -1 returns null before the object is inspected; a null sammObject matches no
		// branch, so it logs a warning and returns null.
		if(index == -1) {
			return null;
		}

		CanvasObject converted = null;

		if(sammObject instanceof SammShape) {
			SammShape shape = (SammShape)sammObject;
			// For example style 7 gives pen type 5 and style 100 gives 1.
			int type = getPenType(shape.getStyle());
			float thickness = shape.getSize();
			// Thickness below 1 is raised to 1; for example 0.5 becomes 1.0.
			if(thickness < 1.0f) thickness = 1.0f;
			// Upper thickness limit depends on the pen type
			if(type == 4) {
				if(thickness > 69.0f) thickness = 69.0f;
			}
			else {
				if(thickness > 72.0f) {
					thickness = 72.0f;
				}
			}
			int color = shape.getColor();
			
			PointF[] points = shape.getPoints();
			float[] weight = shape.getWeights();
			int align = getTextAlignCode(shape.align);
			
			// Alpha is taken from the color's top byte, so 0x80FF0000 >> 24 & 0xFF gives 0x80,
			// while the color itself is passed with its alpha intact.
			converted = new CanvasShape(type, color, color >> 24 & 0xFF, thickness, weight, points, align, null);
			converted.index = index;
		}
		else if(sammObject instanceof SammBitmap) {
			SammBitmap sammBitmap = (SammBitmap)sammObject;
			
			Bitmap bitmap = null;
			// A bitmap already in memory is used before loading from path; with neither set, bitmap
			// stays null.
			if(sammBitmap.bitmap != null) {
				bitmap = sammBitmap.bitmap;
			}
			else if(sammBitmap.path != null) {
				// loadBitmap receives 1 for sourceType 3 and 800 for any other source type.
				if(sammBitmap.sourceType == 3) {
					bitmap = SammBitmap.loadBitmap(sammBitmap.path, 1);
				}
				else {
					bitmap = SammBitmap.loadBitmap(sammBitmap.path, 800);
				}
			}
			
			RectF rectangle = sammBitmap.getRect();
			float thickness = sammBitmap.getThickness(); 
			converted = new CanvasBitmap(bitmap, rectangle, thickness);
			converted.index = index;
		}
		else if(sammObject instanceof SammText) {
			SammText text = (SammText)sammObject;
			RectF rectangle = text.getRect();
			int rawAlign = text.align;
			// Ordinal 0 maps to ALIGN_NORMAL, 1 to ALIGN_CENTER, and every other value, including
			// out-of-range ones, to ALIGN_OPPOSITE.
			Layout.Alignment align = (rawAlign == Paint.Align.LEFT.ordinal() ? Layout.Alignment.ALIGN_NORMAL : (rawAlign == Paint.Align.CENTER.ordinal() ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_OPPOSITE));
			// Only bits 1, 2 and 4 of the stored style are carried over.
			int style = 0;
			int styleBits = text.getStyle();
			if((styleBits & 1) != 0) style = style | 1;
			if((styleBits & 2) != 0) style = style | 2;
			if((styleBits & 4) != 0) style = style | 4;
			
			String fontPath = text.fontPath;
			
			// The size is cast to int, dropping any fraction; for example 12.7 becomes 12.
			converted = new CanvasText(text.getColor(), (int) text.getSize(), text.text, rectangle, style, align, fontPath);
			converted.index = index;
		}
		else if(sammObject instanceof SammImage) {
			SammImage image = (SammImage)sammObject;
			
			int color = image.getColor();
			float pointx = image.position.x;
			float pointy = image.position.y;
			
			PointF pos = new PointF(pointx, pointy);
			
			// The position is truncated to int; for example 10.9 becomes 10.
			CanvasImage convertedImage = new CanvasImage(color, (int)pos.x , (int)pos.y);
			converted = convertedImage;
			converted.index = index;
			
			RectF rectangle = image.getRect();
			if(rectangle != null) {
				// The rect is copied into a new RectF, so the result does not share the Samm
				// object's rectangle.
				convertedImage.rect = new RectF(rectangle);
			}
						
			String path = image.getExtra("SAMM___LIBRARY___FILL___IMAGE___PATH___KEY");
			convertedImage.path = path;
		}
		else {
			Log.w("CanvasViewConverter", "I don't know How to draw object : Unknown SAMM Object");
		}
		
		return converted;
	}
	
	/**
	 * Always returns 1, element 10 of DEFAULT_VALUES.
	 */
	public static int getDefaultValue() {
		return DEFAULT_VALUES[10];
	}
	
	public static int getLineCapCode(int code) {
		int result = 0;
		// Codes 1 to 5 read the table, so 5 gives 14 and 3 gives 0 from an unset slot; every other
		// code gives 0.
		if(code > 0 && code <= 5) {
			result = LINE_CAP_MAP[code];
		}
		return result;
	}
	
	public static int getAlignmentCode(int code) {
		int result = 0;
		if(code >= 0 && code <= 2) {
			result = TEXT_ALIGN_MAP[code];
		}
		return result;
	}
		
	public static int getPenType(int style) {
		int result = 0;
		// Styles 8 to 99 pass the outer check but fail the inner one, so they return 0, as do
		// negative styles and styles above 100.
		if(style >= 0 && style < 100) {
			if(style <= 7) result = FILL_MAP[style];
		}
		else if(style == 100) {
			result = 1;
		}
		return result;
	}
	
	public static int getShapeStyle(int penType) {
		int result = 0;
		// For example pen type 5 gives 7; values outside 0..5 give 0.
		if(penType >= 0 && penType <= 5) {
			result = STROKE_MAP[penType];
		}
		return result;
	}
	
	public static int getAlignmentIndex(Layout.Alignment alignment) {
		// A null or unmatched alignment returns 0, the same as ALIGN_NORMAL.
		int result = 0;
		if(alignment == Layout.Alignment.ALIGN_NORMAL) {
			result = 0;															
		}
		else if(alignment == Layout.Alignment.ALIGN_CENTER) {
			result = 1;
		}
		else if(alignment == Layout.Alignment.ALIGN_OPPOSITE) {
			result = 2;
		}
		return result;
	}
	
	public static int getTextAlignCode(int align) {
		// Values outside 0..2 fall back to 1; TEXT_MAP[0] is 0, so 0, 1 and 2 map to themselves.
		return ((align < 0 || align > 2) ? 1 : TEXT_MAP[align]); 
	}
	
	public static int getFillFlags(int fillflags) {
		// Keeps only the low three bits; for example 0x0F becomes 7.
		int flags = 0;
		if((fillflags & 1) != 0) flags = flags | 1;
		if((fillflags & 2) != 0) flags = flags | 2;				
		if((fillflags & 4) != 0) flags = flags | 4;
		return flags;
	}
	
}
