/*
 * Provides small font helpers. It tests whether a font name looks like a symbol font and maps a
 * few legacy font names to common substitutes. It converts character codes to and from the 0xF000
 * private-use block. It also loads TrueType data and returns the bytes of its first table record.
 */
package com.belvovio.signature.internal.drawing7;

import com.belvovio.signature.internal.c.a.s.internal.fonts3.ByteArrayFontData;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontDescriptor;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontLoader;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.TrueTypeFont;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FontUtils {

    public static boolean isSymbolFont(String value) {
        // Any occurrence counts, so a name such as "Symbol MT" also matches.
        return (0 <= StringHelper.indexOf(value, "Symbol")) || (0 <= StringHelper.indexOf(value, "Webdings"))
                || (0 <= StringHelper.indexOf(value, "Wingdings")) || (0 <= StringHelper.indexOf(value, "Dingbats"));
    }

    public static String mapFontName(String value) {
        if ("Helv".equals(value))
            return "Arial";
        if ("Tms Rmn".equals(value))
            return "Times New Roman";
        if ("MS Serif".equals(value))
            return "Times New Roman";
        if ("MS Sans Serif".equals(value))
            return "Microsoft Sans Serif";
        if ("Courier".equals(value))
            return "Courier New";
        return value;
    }

    // Symbol font characters live in the private-use range starting at 0xF000.
    public static char decodeSymbolChar(int i) {
        // 0xF041 lies in 0xF020 to 0xF0FF and becomes 0x41, while 0x41 comes back unchanged;
        // 0xF010 is also unchanged because it is below the range.
        return isSymbolCharRange((char) i) ? (char) (i - 0xf000) : (char) i;
    }

    public static boolean isSymbolCharRange(int c) {
        return (c >= 0xf020 && c <= 0xf0ff);
    }

    public static char encodeSymbolChar(int c) {
        // Adds 0xF000 without a range check; decodeSymbolChar reverses this only for inputs from
        // 0x20 to 0xFF.
        return (char) (c + 0xf000);
    }

    // Loads the font data and returns the bytes of the first table record.
    public static byte[] unwrapBytes(byte[] bytes) {
        FontLoader fontLoader = new FontLoader();
        TrueTypeFont ttf = (TrueTypeFont) fontLoader.render(new FontDescriptor(0, new ByteArrayFontData(bytes)));
        ByteArrayFontData dataSource = (ByteArrayFontData) ((TrueTypeFont) ttf.getFont(0)).getTableDirectory().getRecords()[0].getValue();
        return dataSource.getBytes();
    }
}
