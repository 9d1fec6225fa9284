/*
 * Holds byte order mark sequences for several Unicode encodings and a fixed table from integer
 * keys to code page numbers. The static initializer fills the table once. codePageOrDefault reads
 * it and falls back to a caller-supplied code page for keys the table does not hold.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * The known text encoding byte order mark sequences.
 */
public final class ByteOrderMarks {
    /**
     * Keys are the font argument of codePageOrDefault; values are read back with TypeUtils.cast
     * because get returns Object.
     */
    static private final FontIndex codePageMap = new FontIndex();
    static private final byte[] utf7Signature = new byte[]{(byte) 0x2B, (byte) 0x2F, (byte) 0x76, (byte) 0x38, (byte) 0x2D};
    static private final byte[] utf8Signature = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    static private final byte[] utf16LeSignature = new byte[]{(byte) 0xFF, (byte) 0xFE};
    static private final byte[] utf16BeSignature = new byte[]{(byte) 0xFE, (byte) 0xFF};
    static private final byte[] utf32LeSignature = new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00};
    static private final byte[] utf32BeSignature = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF};
    /**
     * Paired by index with signatureEncodings, so both arrays must keep the same order; the 32-bit
     * marks are not listed, and the UTF-16 LE mark is also the first two bytes of the UTF-32 LE
     * mark.
     */
    static private final byte[][] signatures = new byte[][] { utf8Signature, utf7Signature, utf16LeSignature, utf16BeSignature };
    static private final AsciiEncoding[] signatureEncodings = new AsciiEncoding[] {
            AsciiEncoding.getUtf8(),
            AsciiEncoding.getUtf7(),
            AsciiEncoding.getUtf16Le(),
            AsciiEncoding.getUtf16Be()
    };

    static {
        codePageMap.put(0, 1252);
        codePageMap.put(1, 1252);
        codePageMap.put(77, 10000);
        codePageMap.put(78, 10001);
        codePageMap.put(79, 10003);
        codePageMap.put(80, 10008);
        codePageMap.put(81, 10002);
        codePageMap.put(83, 10005);
        codePageMap.put(84, 10004);
        codePageMap.put(85, 10006);
        codePageMap.put(86, 10081);
        codePageMap.put(87, 10021);
        codePageMap.put(88, 10029);
        codePageMap.put(89, 10007);
        codePageMap.put(128, 932);
        codePageMap.put(129, 949);
        codePageMap.put(130, 1361);
        codePageMap.put(134, 936);
        codePageMap.put(136, 950);
        codePageMap.put(161, 1253);
        codePageMap.put(162, 1254);
        codePageMap.put(163, 1258);
        codePageMap.put(177, 1255);
        codePageMap.put(178, 1256);
        codePageMap.put(186, 1257);
        codePageMap.put(204, 1251);
        codePageMap.put(222, 874);
        codePageMap.put(238, 1250);
        codePageMap.put(254, 437);
        codePageMap.put(255, 850);
    }

    /**
     * Example: key 204 yields 1251 and key 0 yields 1252; for a key not in the table, such as 2,
     * the default is returned when get yields null.
     */
    public static int codePageOrDefault(final int font, final int defaultCodePage) {
        final Object codePage = codePageMap.get(font);
        return codePage != null ? TypeUtils.cast(codePage, int.class).intValue() : defaultCodePage;
    }

    /**
     * Gets the UTF-7 signature bytes.
     */
    public static byte[] getUtf7Signature() {
        // Returns the shared static array itself, so callers must not modify it.
        return utf7Signature;
    }
}
