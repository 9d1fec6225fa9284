/*
 * Helpers for symbol fonts. isSymbolFont tests a base name for one of four symbol-font substrings.
 * mapFontName swaps five fixed names for replacement font names. The char methods convert
 * characters into and out of the 0xF020..0xF0FF block by adding or subtracting 0xF000.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class SymbolFontUtils {
    public static boolean isSymbolFont(String baseName) {
        // A substring match, so any name containing one of these words counts.
        return 0 <= StringHelper.indexOf(baseName, "Symbol")
                || 0 <= StringHelper.indexOf(baseName, "Webdings")
                || 0 <= StringHelper.indexOf(baseName, "Wingdings")
                || 0 <= StringHelper.indexOf(baseName, "Dingbats");
    }

    public static String mapFontName(String baseName) {
        // Exact matches only; any other name, including null, is returned unchanged.
        if ("Helv".equals(baseName))
            return "Arial";
        if ("Tms Rmn".equals(baseName))
            return "Times New Roman";
        if ("MS Serif".equals(baseName))
            return "Times New Roman";
        if ("MS Sans Serif".equals(baseName))
            return "Microsoft Sans Serif";
        if ("Courier".equals(baseName))
            return "Courier New";

        return baseName;
    }

    public static char decodeSymbolChar(char ch) {
        // Example: U+F041 becomes U+0041; characters outside the block pass through unchanged.
        return isSymbolChar(ch) ? (char) (ch - 0XF000) : ch;
    }

    public static String decodeSymbols(String text) {
        // text must not be null, since its length is read first.
        TextBuilder2 items = new TextBuilder2(text.length());
        for (int i = 0; i < text.length(); i++) {
            items.append(decodeSymbolChar(text.charAt(i)));
        }
        return items.toString();
    }

    public static boolean isSymbolChar(char character) {
        return character >= 0XF020 && character <= 0XF0FF;
    }

    public static char encodeSymbolChar(char character) {
        // No range check: only inputs 0x20..0xFF land in the block isSymbolChar accepts, and
        // inputs from 0x1000 up wrap past 0xFFFF in the cast, e.g. 0x1000 becomes 0.
        return (char) (character + 0XF000);
    }
}
