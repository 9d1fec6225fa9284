/*
 * Holds code page numbers, a table from legacy character set identifiers to code pages, and
 * detection of an encoding from a leading preamble. mapLegacyCodePage reads the legacyCodePages
 * dictionary, which the static block fills once. detectEncoding walks the preambles array and
 * returns the EncodingHelper at the same index in the parallel encodings array. All tables are
 * static and filled at class initialization in declaration order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

/**
 * Includes identifiers for registered code pages.
 */
public class CodePages {

    public static final int Default = 2;

    public static final int Ibm437 = 437;
    public static final int Ibm850 = 850;
    public static final int Utf16LE = 1200;
    public static final int Utf16BE = 1201;
    public static final int Windows1252 = 1252;
    public static final int MacRoman = 10000;
    public static final int Utf32LE = 12000;
    public static final int Utf32BE = 12001;
    public static final int Utf7 = 65000;
    public static final int Utf8 = 65001;
    /**
     * Must stay above the static block that fills it, because static initializers run in text
     * order and the block refers to it by name.
     */
    private static final Dictionary2<Integer, Integer> legacyCodePages = new Dictionary2<Integer, Integer>();

    static {
        // Identifiers 0 and 1 both map to Windows1252, so the mapping is not one-to-one.
        legacyCodePages.addItem(0, Windows1252);
        legacyCodePages.addItem(1, Windows1252);
        legacyCodePages.addItem(77, MacRoman);
        legacyCodePages.addItem(78, 10001);
        legacyCodePages.addItem(79, 10003);
        legacyCodePages.addItem(80, 10008);
        legacyCodePages.addItem(81, 10002);
        legacyCodePages.addItem(83, 10005);
        legacyCodePages.addItem(84, 10004);
        legacyCodePages.addItem(85, 10006);
        legacyCodePages.addItem(86, 10081);
        legacyCodePages.addItem(87, 10021);
        legacyCodePages.addItem(88, 10029);
        legacyCodePages.addItem(89, 10007);
        legacyCodePages.addItem(128, 932);
        legacyCodePages.addItem(129, 949);
        legacyCodePages.addItem(130, 1361);
        legacyCodePages.addItem(134, 936);
        legacyCodePages.addItem(136, 950);
        legacyCodePages.addItem(161, 1253);
        legacyCodePages.addItem(162, 1254);
        legacyCodePages.addItem(163, 1258);
        legacyCodePages.addItem(177, 1255);
        legacyCodePages.addItem(178, 1256);
        legacyCodePages.addItem(186, 1257);
        legacyCodePages.addItem(204, 1251);
        legacyCodePages.addItem(222, 874);
        legacyCodePages.addItem(238, 1250);
        legacyCodePages.addItem(254, Ibm437);
        legacyCodePages.addItem(255, Ibm850);
    }

    /**
     * Maps a legacy character set identifier to a code page, or returns the given default when it is unknown.
     */
    public static int mapLegacyCodePage(int legacyCodePage, int defaultCodePage) {
        // A one-element array serving as the out parameter that tryGetValue fills on a hit.
        // Example: 77 yields MacRoman, 10000, while 2, which is not in the table, yields
        // defaultCodePage.
        Integer[] codePage = new Integer[]{0};
        if (legacyCodePages.tryGetValue(legacyCodePage, codePage)) {
            return codePage[0];
        }
        return defaultCodePage;
    }

    /**
     * Detects the encoding from a leading preamble; stores the preamble length, or 0 when none matches.
     */
    public static EncodingHelper detectEncoding(byte[] buffer, int length, int[] outPreambleLength) {
        EncodingHelper result = null;
        // Reset first, so a miss leaves the caller's slot at 0, with null returned.
        outPreambleLength[0] = 0;

        // The loop stops at the first match because result turns non-null, so table order decides
        // between preambles that share leading bytes.
        for (int i = 0; i < ArrayHelper.getLength(preambles, 1, true).toInt() && result == null; i++) {
            byte[] preamble = preambles[i];
            int encodingOffset = 0;
            int encodingLength = preamble.length;
            // A preamble longer than length is skipped, so a short buffer can match only shorter
            // preambles; comparison always starts at the first byte of buffer.
            if (encodingOffset + encodingLength <= length) {
                boolean match = true;
                for (int j = 0; j < encodingLength && match; j++) {
                    match = preamble[j] == buffer[encodingOffset + j];
                }

                if (match) {
                    result = encodings[i];
                    outPreambleLength[0] = encodingLength;
                }
            }
        }

        return result;
    }

    private static final byte[] utf7Preamble = {'+', '/', 'v', (byte) 0x38, '-'};
    private static final byte[] utf8Preamble = {(byte) 0xef, (byte) 0xbb, (byte) 0xbf};
    private static final byte[] utf16LePreamble = {(byte) 0xff, (byte) 0xfe};
    private static final byte[] utf16BePreamble = {(byte) 0xfe, (byte) 0xff};
    private static final byte[] utf32LePreamble = {(byte) 0xff, (byte) 0xfe, 0, 0};
    private static final byte[] utf32BePreamble = {0, 0, (byte) 0xfe, (byte) 0xff};
    /**
     * Order matters: the UTF-32 LE preamble FF FE 00 00 comes before the UTF-16 LE FF FE, or a
     * UTF-32 LE buffer would match as UTF-16 LE. Each entry must keep the index of its encoding in
     * encodings.
     */
    private static final byte[][] preambles = new byte[][]{utf8Preamble, utf7Preamble, utf32LePreamble, utf32BePreamble, utf16LePreamble, utf16BePreamble};
    /**
     * Parallel to preambles: entry i is returned when preambles[i] matches.
     */
    private static final EncodingHelper[] encodings = {
            EncodingHelper.getUtf8(),
            EncodingHelper.getUtf7(),
            EncodingHelper.getUtf32(),
            EncodingHelper.getEncoding(Utf32BE),
            EncodingHelper.getUnicode(),
            EncodingHelper.getBigEndianUnicode()};

    /**
     * Returns the shared array itself, the one detectEncoding matches against, so callers must not
     * write to it.
     */
    public static byte[] getUtf7Preamble() {
        return utf7Preamble;
    }
}
