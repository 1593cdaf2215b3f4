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
        // The system root path plus "/fonts".
        fontDir = (new StringBuilder(String.valueOf(Environment.getRootDirectory().getAbsolutePath()))).append("/fonts").toString();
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
            // Names without a dot are skipped. The cut is at the last dot, so "Foo.Bold.ttf" lists
            // as "Foo.Bold", and a name starting with its only dot gives an empty entry.
            int j = fontName.lastIndexOf('.');
            if (j >= 0 && j < fontName.length())
            {
                fontNames.add(fontName.substring(0, j));
            }
        }

        return (String[]) fontNames.toArray(new String[0]);
    }

    /**
     * Exact, case-sensitive linear search that returns -1 when absent. s must not be null.
     */
    public static int indexOfFont(String fms[], String s)
    {
        int k = fms.length;
        for (int i = 0; i < k; i++)
        {
            if (s.equals(fms[i]))
            {
                return i;
            }
        }

        return -1;
    }
}
