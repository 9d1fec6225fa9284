/*
 * Maps font charset numbers to code pages and detects a text encoding from a leading byte-order
 * mark. The static initializer fills the map once, and after that getCodePage only reads it.
 * detectEncoding walks the parallel arrays boms and bomEncodings, where index i pairs a signature
 * with its encoding, so the two arrays must stay in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

public class CodePageTable
{

    public static final int CODE_UNIT_SIZE = 2;

    public static final int CP437 = 437;
    public static final int CP850 = 850;

    public static final int UTF16LE = 1200;
    public static final int UTF16BE = 1201;

    public static final int CP1252 = 1252;

    public static final int MAC_ROMAN = 10000;

    public static final int UTF32LE = 12000;
    public static final int UTF32BE = 12001;

    public static final int UTF7 = 65000;
    public static final int UTF8 = 65001;

    private static final IDictionary2<Integer, Integer> codePageMap;
    private static final byte[] UTF7_BOM = new byte[]{'+', '/', 'v', '8', '-'};
    private static final byte[] UTF8_BOM = new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
    private static final byte[] UTF16LE_BOM = new byte[]{(byte) 0xFF, (byte) 0xFE};
    private static final byte[] UTF16BE_BOM = new byte[]{(byte) 0xFE, (byte) 0xFF};
    private static final byte[] UTF32LE_BOM = new byte[]{(byte) 0xFF, (byte) 0xFE, 0x00, 0x00};
    private static final byte[] UTF32BE_BOM = new byte[]{0x00, 0x00, (byte) 0xFE, (byte) 0xFF};
    /**
     * Order matters here: the four-byte UTF-32LE mark starts with the same FF FE as the UTF-16LE
     * mark, so it is tried first. With FF FE 00 00 and a count of 4 the result is the UTF-32
     * entry, while a count of 2 can only match UTF-16LE.
     */
    private static final byte[][] boms = {UTF8_BOM, UTF7_BOM, UTF32LE_BOM, UTF32BE_BOM, UTF16LE_BOM, UTF16BE_BOM};

    /**
     * Entry i is the encoding returned when boms[i] matches; the entry at index 3 is looked up by
     * the code page number UTF32BE.
     */
    private static final EncodingHelper[] bomEncodings =
            {
                    EncodingHelper.getUTF8(),
                    EncodingHelper.getUTF7(),
                    EncodingHelper.getUTF32(),
                    EncodingHelper.getEncoding(UTF32BE),
                    EncodingHelper.getUnicode(),
                    EncodingHelper.getBigEndianUnicode()
            };

    // font charset -> code page
    static
    {
        codePageMap = new Dictionary2<Integer, Integer>();
        codePageMap.addItem(0, 1252);
        codePageMap.addItem(1, 1252);
        codePageMap.addItem(77, 10000);
        codePageMap.addItem(78, 10001);
        codePageMap.addItem(79, 10003);
        codePageMap.addItem(80, 10008);
        codePageMap.addItem(81, 10002);
        codePageMap.addItem(83, 10005);
        codePageMap.addItem(84, 10004);
        codePageMap.addItem(85, 10006);
        codePageMap.addItem(86, 10081);
        codePageMap.addItem(87, 10021);
        codePageMap.addItem(88, 10029);
        codePageMap.addItem(89, 10007);
        codePageMap.addItem(128, 932);
        codePageMap.addItem(129, 949);
        codePageMap.addItem(130, 1361);
        codePageMap.addItem(134, 936);
        codePageMap.addItem(136, 950);
        codePageMap.addItem(161, 1253);
        codePageMap.addItem(162, 1254);
        codePageMap.addItem(163, 1258);
        codePageMap.addItem(177, 1255);
        codePageMap.addItem(178, 1256);
        codePageMap.addItem(186, 1257);
        codePageMap.addItem(204, 1251);
        codePageMap.addItem(222, 874);
        codePageMap.addItem(238, 1250);
        codePageMap.addItem(254, 437);
        codePageMap.addItem(255, 850);
    }

    public static int getCodePage(int encoding, int defaultCharSet)
    {
        // Returns the mapped code page when the key is present and otherwise returns
        // defaultCharSet unchanged. For example, key 0 gives 1252, while key 2 has no entry and
        // returns the default.
        return codePageMap.containsKey(encoding) ? (int) codePageMap.get_Item(encoding) : defaultCharSet;
    }

    /**
     * Tries each signature in boms order and stops at the first one whose bytes all match the
     * start of buffer, storing its length in bomLength[0] so the caller can skip the mark. With no
     * match it returns null and bomLength[0] stays 0. Signatures longer than count are skipped, so
     * buffer must hold at least count bytes and bomLength needs at least one element.
     */
    public static EncodingHelper detectEncoding(byte[] buffer, int count, int[] bomLength)
    {
        EncodingHelper encoding = null;
        // Resetting first means a failed detection never leaves a stale length from an earlier
        // call in the caller's array.
        bomLength[0] = 0;

        for (int i = 0; i < boms.length && encoding == null; i++)
        {
            byte[] signature = boms[i];
            int len = signature.length;
            if (len <= count)
            {
                boolean isEqual = true;
                for (int j = 0; j < len; j++)
                {
                    if ((signature[j] & 0xFF) != (buffer[j] & 0xFF))
                    {
                        isEqual = false;
                        break;
                    }
                }

                if (isEqual)
                {
                    encoding = bomEncodings[i];
                    bomLength[0] = len;
                }
            }
        }

        return encoding;
    }

    public static byte[] getUtf7Bom()
    {
        // Returns the internal array itself, not a copy, so callers must not modify it, or later
        // detection of that mark would change.
        return UTF7_BOM;
    }
}
