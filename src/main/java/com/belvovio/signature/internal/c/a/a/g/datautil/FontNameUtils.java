package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Utilities for working with font names.
 */
public final class FontNameUtils {
    /**
     * Checks whether the font name contains the name of a symbol font
     */
    public static boolean isSymbolFont(String fontName) {
        // Substring match, so names such as "Wingdings 2" also count.
        return 0 <= StringUtils.indexOf(fontName, "Symbol")
                || 0 <= StringUtils.indexOf(fontName, "Webdings")
                || 0 <= StringUtils.indexOf(fontName, "Wingdings")
                || 0 <= StringUtils.indexOf(fontName, "Dingbats");
    }

    /**
     * Maps legacy font names to their common equivalents
     */
    public static String mapFontName(String fontName) {
        // Only exact, whole-name matches are mapped; any other name is returned unchanged.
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

    /**
     * Strips the unicode mapping used to display symbol characters
     */
    public static char stripSymbolOffset(char c) {
        if (isSymbolRange(c)) {
            // Symbol fonts are addressed at 0xF020-0xF0FF; for example 0xF041 becomes 0x41.
            return (char) (c - 0xF000);
        }
        return c;
    }

    public static boolean isSymbolRange(char c) {
        return c >= 0xF020 && c <= 0xf0ff;
    }

    /**
     * Gets the unicode equivalent for a
     * char in a symbol font
     */
    public static char addSymbolOffset(char c) {
        // No range check is done; for example 0x41 becomes 0xF041, and values above 0x0FFF wrap
        // past 0xFFFF.
        return (char) (c + 0xF000);
    }
}
