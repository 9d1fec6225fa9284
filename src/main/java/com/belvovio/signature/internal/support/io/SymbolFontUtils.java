/*
 * Recognises symbol-style fonts by name, renames a few legacy font names, and shifts characters
 * into and out of the block starting at 0xF000. decodeSymbolString applies decodeSymbolChar to
 * each character in turn, while encodeSymbolChar shifts the other way.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

public final class SymbolFontUtils
{
    public static boolean isSymbolFont(String fontName)
    {
        // A name matches if any of the four words appears anywhere in it, as reported by
        // StringFormatter.indexOf.
        return 0 <= StringFormatter.indexOf(fontName, "Symbol") || 0 <= StringFormatter.indexOf(fontName, "Webdings")
            || 0 <= StringFormatter.indexOf(fontName, "Wingdings") || 0 <= StringFormatter.indexOf(fontName, "Dingbats");
    }

    /**
     * Any name not listed, null included, is returned unchanged, because equals is called on the
     * literals.
     */
    public static String mapFontName(String sourceFontName)
    {
        if ("Helv".equals(sourceFontName))
            return "Arial";
        else if ("Tms Rmn".equals(sourceFontName))
            return "Times New Roman";
        else if ("MS Serif".equals(sourceFontName))
            return "Times New Roman";
        else if ("MS Sans Serif".equals(sourceFontName))
            return "Microsoft Sans Serif";
        else if ("Courier".equals(sourceFontName))
            return "Courier New";
        else
            return sourceFontName;
    }

    public static char decodeSymbolChar(char symbol)
    {
        // Only 0xF020 through 0xF0FF are shifted down, so 0xF041 becomes 0x41 while any other
        // character passes through.
        return isPrivateUseSymbol(symbol) ? (char)(symbol - 0xF000) : symbol;
    }

    public static String decodeSymbolString(String symbols)
    {
        int length = symbols.length();
        // Sized to the input length because each character yields exactly one output character.
        TextBuilder2 sb = new TextBuilder2(length);
        for (int i = 0; i < length; i++)
        {
            char ch = symbols.charAt(i);
            sb.append(decodeSymbolChar(ch));
        }
        return sb.toString();
    }

    public static boolean isPrivateUseSymbol(char symbol)
    {
        return symbol >= 0xF020 && symbol <= 0xF0FF;
    }

    public static char encodeSymbolChar(char ch)
    {
        // No range check is made, so decodeSymbolChar undoes this only for inputs 0x20 through
        // 0xFF; 0x41 becomes 0xF041.
        return (char) (ch + 0xF000);
    }

    private SymbolFontUtils()
    {
    }
}
