/*
 * Lists the entries in the system root's fonts directory as names with their extension removed,
 * and finds a name's position in such an array by exact match.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FontUtils
{
    public static final String fontDir;
    
    static
    {
        // Computed once when the class loads; a root of "/system", for example, gives
        // "/system/fonts".
        fontDir = Environment.getRootDirectory().getAbsolutePath() + "/fonts";
    }

    public static String[] listFontNames()
    {
        String fontName = null;
        List fontNames = new ArrayList();
        File[] files = new File(fontDir).listFiles();
        for (int i = 0; i < files.length; i++)
        {
            fontName = files[i].getName();
            if (fontName == null || fontName.length() <= 0)
            {
                continue;
            }
            // Only names that contain a dot are kept, cut at the last dot: "Roboto-Regular.ttf"
            // gives "Roboto-Regular", "a.b.otf" gives "a.b", and a name with no dot is skipped.
            int dotIndex = fontName.lastIndexOf('.');
            if (dotIndex >= 0 && dotIndex < fontName.length())
            {
                fontNames.add(fontName.substring(0, dotIndex));
            }
        }

        return (String[]) fontNames.toArray(new String[0]);
    }

    /**
     * Exact, case-sensitive linear search that returns -1 when absent. fontName must not be null.
     */
    public static int indexOfFont(String fontNames[], String fontName)
    {
        for (int i = 0; i < fontNames.length; i++)
        {
            if (fontName.equals(fontNames[i]))
            {
                return i;
            }
        }

        return -1;
    }
}
