package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Font symbols helper.
 */
public class FontSymbolHelper {
    /**
     * Checks if font is a symbol font.
     *
     * @param fontName Font name.
     * @return <code>true</code> if font is a symbol one; <code>false</code> otherwise.
     */
    public static boolean isSymbolFont(String fontName) {
        // A substring match: any name containing one of the four words counts, for example
        // "Wingdings 2".
        return
            0 <= StringFormatter.indexOf(fontName, "Symbol")
                || 0 <= StringFormatter.indexOf(fontName, "Webdings")
                || 0 <= StringFormatter.indexOf(fontName, "Wingdings")
                || 0 <= StringFormatter.indexOf(fontName, "Dingbats");
    }

    /**
     * Returns a corresponding updated name if known.
     *
     * @param fontName Font facename.
     * @return Corresponding updated name.
     */
    public static String mapFontName(String fontName) {
        // Exact, case-sensitive matches only; an unlisted name, including null, is returned as
        // given.
        if ("Helv".equals(fontName)) {
            return "Arial";
        }
        else if ("Tms Rmn".equals(fontName)) {
            return "Times New Roman";
        }
        else if ("MS Serif".equals(fontName)) {
            return "Times New Roman";
        }
        else if ("MS Sans Serif".equals(fontName)) {
            return "Microsoft Sans Serif";
        }
        else if ("Courier".equals(fontName)) {
            return "Courier New";
        }
        else {
            return fontName;
        }
    }

    /**
     * Adjusts character from symbol char set.
     *
     * @param ch Character.
     * @return Adjusted character.
     */
    public static char decodeSymbolChar(char ch) {
        // U+F020..U+F0FF are moved down to 0x20..0xFF, so U+F041 becomes 'A'; all other chars are
        // unchanged.
        if (isPrivateUseSymbol(ch)) {
            return (char) (ch - 0xF000);
        }
        else {
            return ch;
        }
    }

    /**
     * Adjusts string from symbol char set.
     *
     * @param s String.
     * @return Adjusted string.
     */
    public static String decodeSymbolString(String s) {
        // The output has the same length as the input, one char for each char.
        int n = s.length();
        TextBuilder2 str = new TextBuilder2(n);
        for (int i = 0; i < n; i++) {
            char ch = decodeSymbolChar(s.charAt(i));
            str.append(ch);
        }
        return str.toString();
    }

    /**
     * Checks if the character lies in the symbol range U+F020..U+F0FF.
     *
     * @param ch Character.
     * @return <code>true</code> if the character is in the range; <code>false</code> otherwise.
     */
    public static boolean isPrivateUseSymbol(char ch) {
        return ch >= 0xF020 && ch <= 0xF0FF;
    }

    /**
     * Adjusts character to symbol char set.
     *
     * @param ch 1-byte character actually stored in encoding.
     * @return Adjusted character.
     */
    public static char encodeSymbolChar(char ch) {
        // No range check. This reverses decodeSymbolChar only for 0x20..0xFF, and inputs of 0x1000
        // or more wrap past 0xFFFF in the char cast.
        return (char) (ch + 0xF000);
    }
}
