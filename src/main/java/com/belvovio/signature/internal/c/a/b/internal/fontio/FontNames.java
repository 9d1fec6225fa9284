/*
 * Recognises symbol fonts by name, maps legacy font names to substitutes, and moves characters
 * between 0x20–0xFF and the range 0xF020–0xF0FF by a fixed 0xF000 offset.
 */
package com.belvovio.signature.internal.c.a.b.internal.fontio;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.shaded.engine.core.internal.ms.System.Text.StringBuilderHelper;

/**
 * Works with font names.
 */
public class FontNames {
    /**
     * First character of the symbol font range in the Private Use Area of Unicode.
     */
    private static final char PRIVATE_USE = 0xF020;

    public static boolean isSymbolFont(String fontName) {
        // A case-sensitive substring match, so a longer name that contains one of these words also
        // counts.
        return 0 <= StringHelper.indexOf(fontName, "Symbol") || 0 <= StringHelper.indexOf(fontName, "Webdings") || 0 <= StringHelper.indexOf(fontName, "Wingdings") || 0 <= StringHelper.indexOf(fontName, "Dingbats");
    }

    public static String mapFontName(String fontName) {
        // Matches exactly and case-sensitively. Any other name, including null, is returned
        // unchanged.
        if ("Helv".equals(fontName)) return "Arial";

        if ("Tms Rmn".equals(fontName)) return "Times New Roman";

        if ("MS Serif".equals(fontName)) return "Times New Roman";

        if ("MS Sans Serif".equals(fontName)) return "Microsoft Sans Serif";

        if ("Courier".equals(fontName)) return "Courier New";

        return fontName;
    }

    public static char stripPrivateOffset(char value) {
        // Subtracts 0xF000, so 0xF041 becomes 0x41. Characters outside the range pass through
        // unchanged.
        return isPrivateUse(value) ? (char)(value - (char) (PRIVATE_USE - 0x20)) : value;
    }

    public static String normalizeSymbols(String text) {
        StringBuilderHelper builder = new StringBuilderHelper(text.length());
        for (int i = 0; i < text.length(); i++) {
            builder.append(stripPrivateOffset(text.charAt(i)));
        }
        return builder.toString();
    }

    public static boolean isPrivateUse(char value) {
        // The upper bound is inclusive: 0xF020 + 0xDF = 0xF0FF.
        return value >= PRIVATE_USE && value <= (PRIVATE_USE + 0xDF);
    }

    public static char addPrivateOffset(char value) {
        // Adds 0xF000 with no range check, so only inputs from 0x20 to 0xFF land where
        // isPrivateUse accepts them.
        return (char) (value + (char) (PRIVATE_USE - 0x20));
    }
}
