package com.belvovio.signature.internal.c.a.s.internal.common;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.paths.Charsets;

public class Encodings {
    // fields
    private static final com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, Integer> codePages;
    /**
     * bomTable and encodingTypes are parallel by index. The UTF-32 LE mark begins with the UTF-16
     * LE mark, so a prefix test must try UTF-32 LE first.
     */
    private static final byte[] utf7Preamble = {0x2B, 0x2F, 0x76, 0x38, 0x2D};
    private static final byte[] utf8Bom = {(byte)0xEF, (byte)0xBB, (byte)0xBF};
    private static final byte[] utf16LeBom = {(byte)0xFF, (byte)0xFE};
    private static final byte[] utf16BeBom = {(byte)0xFE, (byte)0xFF};
    private static final byte[] utf32LeBom = {(byte)0xFF, (byte)0xFE, 0, 0};
    private static final byte[] utf32BeBom = {0, 0, (byte)0xFE, (byte)0xFF};
    private static final byte[][] bomTable = new byte[][]{utf8Bom, utf7Preamble, utf32LeBom, utf32BeBom, utf16LeBom, utf16BeBom};
    /**
     * Code page 12001 is UTF-32 big-endian, matching utf32BeBom.
     */
    private static final Encoding2[] encodingTypes = new Encoding2[]{Encoding2.getUtf8(), Encoding2.getUtf7(), Encoding2.getUtf32(), Charsets.forCodePage(12001),
            Encoding2.getUnicode(), Encoding2.getBigEndianUnicode()};

    // charset identifier -> code page
    static {
        // Maps charset identifiers to code pages. Identifiers not listed fall back to the caller's
        // default.
        codePages = new com.belvovio.signature.internal.slides.Collections.Generic.Dictionary<Integer, Integer>();
        codePages.addItem(0x00, 1252);   //! ANSI
        codePages.addItem(0x01, 1252);
        //! MAC-specific code pages
        codePages.addItem(0x4D, 10000);
        codePages.addItem(0x4E, 10001);
        codePages.addItem(0x4F, 10003);
        codePages.addItem(0x50, 10008);
        codePages.addItem(0x51, 10002);
        codePages.addItem(0x53, 10005);
        codePages.addItem(0x54, 10004);
        codePages.addItem(0x55, 10006);
        codePages.addItem(0x56, 10081);
        codePages.addItem(0x57, 10021);
        codePages.addItem(0x58, 10029);
        codePages.addItem(0x59, 10007);
        //! Ansi Code Pages
        codePages.addItem(0x80, 932);   //! JIS (Shift-JIS) [Japan]
        codePages.addItem(0x81, 949);   //! Hangul (Wansung) [Korean]
        codePages.addItem(0x82, 1361);  //! Johab Hangul
        codePages.addItem(0x86, 936);   //! GB2312 (CP936) [Chinese PRC simplified]
        codePages.addItem(0x88, 950);   //! Big 5 [Taiwan/Hong Kong traditional]
        codePages.addItem(0xA1, 1253);  //! Greek
        codePages.addItem(0xA2, 1254);  //! Turkish
        codePages.addItem(0xA3, 1258);  //! Vietnamese
        codePages.addItem(0xB1, 1255);  //! Hebrew
        codePages.addItem(0xB2, 1256);  //! Arabic
        codePages.addItem(0xBA, 1257);  //! Baltic
        codePages.addItem(0xCC, 1251);  //! Cyrillic
        codePages.addItem(0xDE, 874);   //! Thai
        codePages.addItem(0xEE, 1250);  //! latin-2
        codePages.addItem(0xFE, 437);
        codePages.addItem(0xFF, 850);
    }

    /**
     * Gets the code page or default.
     *
     * @param codePage        The code page.
     * @param defaultCodePage The default code page.
     * @return Actual code page.
     */
    public static int getCodePageOrDefault(int codePage, int defaultCodePage) {
        // One-element array that receives the result from tryGetValue.
        Integer actualCodePage[] = {0};

        boolean found = codePages.tryGetValue(codePage, actualCodePage);
        int value = actualCodePage[0];
        // For example, (0x80, 1252) gives 932, while the unlisted (0x02, 1252) gives 1252.
        if (found)
            return value;

        return defaultCodePage;
    }

    /**
     * Returns the UTF-7 preamble.
     *
     * @return Preamble bytes.
     */
    public static byte[] getUtf7Preamble() {
        // Returns the shared array itself, so changing its contents affects every later caller.
        return utf7Preamble;
    }
}
