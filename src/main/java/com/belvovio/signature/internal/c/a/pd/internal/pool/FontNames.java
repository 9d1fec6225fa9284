/*
 * Font-name helpers. They detect symbol fonts by substring, replace a few legacy names with
 * current ones, and pick a UI font variant for a family. They also move characters between the
 * U+F020..U+F0FF private use range, where symbol fonts keep their glyphs, and the matching low
 * codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class FontNames {

    /**
     * The order of these names sets the case numbers in getUiFontName.
     */
    private static final ElementTagIndex SERIF_FALLBACKS = new ElementTagIndex("Helvetica", "Khmer", "Lao", "Meiryo",
            "Segoe");

    public static boolean isSymbolFont(String fontName) {
        // Matches by substring, so any name that contains one of these words counts, such as
        // "Symbol MT".
        return 0 <= StringHelper.indexOf(fontName, "Symbol")
                || 0 <= StringHelper.indexOf(fontName, "Webdings")
                || 0 <= StringHelper.indexOf(fontName, "Wingdings")
                || 0 <= StringHelper.indexOf(fontName, "Dingbats");
    }

    public static String mapLegacyFontName(String fontName) {
        // Compares the whole string exactly, with case. A null name matches nothing and is
        // returned as null.
        if ("Helv".equals(fontName)) {
            return "Arial";
        }

        if ("Tms Rmn".equals(fontName)) {
            return "Times New Roman";
        }

        if ("MS Serif".equals(fontName)) {
            return "Times New Roman";
        }

        if ("MS Sans Serif".equals(fontName)) {
            return "Microsoft Sans Serif";
        }

        if ("Courier".equals(fontName)) {
            return "Courier New";
        }
        return fontName;
    }

    public static char toSymbolChar(char ch) {
        return isSymbolChar(ch)
                ? (char) (ch - 0xf000)
                : ch;
    }

    public static String toSymbolString(String text) {
        // The builder is sized to the input length, since the mapping is one character for one
        // character.
        TextBuilder2 sb = new TextBuilder2(text.length());
        for (int i = 0; i < text.length(); ++i) {
            sb.append(toSymbolChar(text.charAt(i)));
        }
        return sb.toString();
    }

    // Symbol fonts place their glyphs in the private use range U+F020..U+F0FF
    public static boolean isSymbolChar(char ch) {
        return ch >= '\uf020' && ch <= '\uf0ff';
    }

    public static char toPrivateUseChar(char value) {
        return (char) (value + 0xf000);
    }

    public static String getUiFontName(String fontFamily) {
        // Each case index is the family's position in SERIF_FALLBACKS. For example, "Lao" is at 2
        // and gives "Lao UI". A family that is not in the list returns null.
        switch (SERIF_FALLBACKS.indexOf(fontFamily)) {
            case 0:
                return "Arial";
            case 1:
                return "Khmer UI";
            case 2:
                return "Lao UI";
            case 3:
                return "Meiryo UI";
            case 4:
                return "Segoe UI";
            default:
                return null;
        }
    }
}
