/*
 * Maps font style names in English, Finnish and Dutch to integer style values, and falls back to 0
 * with a warning for names it does not know. The static initializer fills the table once, and
 * after that it is only read.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.util.HashMap;

final class FontStyleNames
{
    /**
     * Keys are stored in lower case with several spellings per value; 3 equals 1 | 2, the values
     * of the bold and italic entries.
     */
    private static HashMap<String, Integer> styleNames = new HashMap<String, Integer>();

    static
    {
        // No key appears in more than one language list, so the call order does not change the
        // contents.
        addEnglishStyles();
        addFinnishStyles();
        addDutchStyles();
    }

    /** 
     Converts the font style name to a font style, suppressing errors.
    */
    static int getFontStyle(String name, RtfReaderContext context)
    {
        RefInt value = new RefInt(0);
        boolean found = ObjectUtil.tryGetValue(styleNames, name, value);
        int style = value.get();
        if (found == false)
        {
            context.addWarning(65536, StringUtil.format("Invalid embedded font style name: {0}.", name));
            // The result is reset to 0 so that a failed lookup never returns whatever the holder
            // was left with.
            style = 0;
        }

        return style;
    }

    private static void addFinnishStyles()
    {
        ObjectUtil.put(styleNames, "normaali", Integer.valueOf(0));
        ObjectUtil.put(styleNames, "s\u00e4\u00e4nn\u00f6llinen", Integer.valueOf(0));
        ObjectUtil.put(styleNames, "lihavoitu", Integer.valueOf(1));
        ObjectUtil.put(styleNames, "kursivoitu", Integer.valueOf(2));
        ObjectUtil.put(styleNames, "lihavoitukursivoitu", Integer.valueOf(3));
        ObjectUtil.put(styleNames, "lihavoitu kursivoitu", Integer.valueOf(3));
    }

    private static void addDutchStyles()
    {
        ObjectUtil.put(styleNames, "standaard", Integer.valueOf(0));
        ObjectUtil.put(styleNames, "gedurfd", Integer.valueOf(1));
        ObjectUtil.put(styleNames, "italiek", Integer.valueOf(2));
        ObjectUtil.put(styleNames, "gedurfd italiek", Integer.valueOf(3));
    }

    private static void addEnglishStyles()
    {
        ObjectUtil.put(styleNames, "normal", Integer.valueOf(0));
        ObjectUtil.put(styleNames, "regular", Integer.valueOf(0));
        ObjectUtil.put(styleNames, "bold", Integer.valueOf(1));
        ObjectUtil.put(styleNames, "italic", Integer.valueOf(2));
        ObjectUtil.put(styleNames, "bolditalic", Integer.valueOf(3));
        ObjectUtil.put(styleNames, "bold italic", Integer.valueOf(3));
    }
}
