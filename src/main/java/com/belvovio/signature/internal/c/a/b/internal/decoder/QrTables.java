/*
 * Holds the width tables and helpers the decoders share. Each row lists four count widths, which
 * segments read as bitCount0 to bitCount3 for numeric, alphanumeric, byte and Kanji data.
 * shortRow, countRow and bitRow pick the row for micro, QR and Aztec decoders. finishSegment moves
 * pending text from the buffer into the final text, converting it by ECI when needed.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.vendor.barcode.core.internal.codec.EciConverter;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.arrayutil.EnumBase;

public class QrTables {
    /**
     * Both arrays are indexed by micro version minus one. shiftBits gives the width
     * MicroModeSegment peeks at, and shiftOffsets the number of mode bits it reads.
     */
    static final int[] shiftBits = new int[] { 3, 5, 7, 9 };
    static final int[] shiftOffsets = new int[] { 0, 1, 2, 3 };
    /**
     * A -1 width means the mode does not exist for that micro version, so the alphanumeric, byte
     * and Kanji segments return -1 on it.
     */
    static final int[][] shortRows = new int[][]{
        new int[]{3, -1, -1, -1},
        new int[]{4, 3, -1, -1},
        new int[]{5, 4, 4, 3},
        new int[]{6, 5, 5, 4}
    };
    static final int[][] countRows = new int[][]{
        new int[]{10, 9, 8, 8},
        new int[]{12, 11, 16, 10},
        new int[]{14, 13, 16, 12},
    };

    public static final int[][] bitRows = new int[][] { new int[] {4, 3, 3, 2 }, new int[] {5, 5, 4, 3 }, new int[] {6, 5, 5, 4 }, new int[] {7, 6, 5, 5 }, new int[] {7, 6, 6, 5 }, new int[] {5, 5, 4, 3 }, new int[] {6, 5, 5, 4 }, new int[] {7, 6, 5, 5 }, new int[] {7, 6, 6, 5 }, new int[] {8, 7, 6, 6 }, new int[] {4, 4, 3, 2 }, new int[] {6, 5, 5, 4 }, new int[] {7, 6, 5, 5 }, new int[] {7, 6, 6, 5 }, new int[] {8, 7, 6, 6 }, new int[] {8, 7, 7, 6 }, new int[] {5, 5, 4, 3 }, new int[] {6, 6, 5, 5 }, new int[] {7, 6, 6, 5 }, new int[] {7, 7, 6, 6 }, new int[] {8, 7, 7, 6 }, new int[] {8, 8, 7, 7 }, new int[] {7, 6, 6, 5 }, new int[] {7, 7, 6, 5 }, new int[] {8, 7, 7, 6 }, new int[] {8, 7, 7, 6 }, new int[] {9, 8, 7, 7 }, new int[] {7, 6, 6, 5 }, new int[] {8, 7, 6, 6 }, new int[] {8, 7, 7, 6 }, new int[] {8, 8, 7, 6 }, new int[] {9, 8, 8, 7 } };
    /**
     * Names the four width positions 0 to 3 in the order the rows use them and registers those
     * names with EnumBase.
     */
    static final class EncodingMode extends EnumBase
    {
        private EncodingMode()
        {
        }

        public static final int NUMERIC = 0;

        public static final int ALPHANUMERIC = 1;

        public static final int BYTE = 2;

        public static final int KANJI = 3;

        static
        {
            register(new ValueEnumInfo(EncodingMode.class, Integer.class)
            {
                {
                    addValue("Numeric", NUMERIC);
                    addValue("AlphaNumeric", ALPHANUMERIC);
                    addValue("Byte", BYTE);
                    addValue("Kanji", KANJI);
                }
            });
        }
    }
    /**
     * Empty buffers are skipped. ECI values below 3 append the text as is, while 3 or more pass it
     * through EciConverter.convert first. Either way the buffer is replaced, so the same text is
     * not flushed twice.
     */
    static void finishSegment(DecodeState state)
    {
        if (0 == state.buffer.length())
        {
            return;
        }

        if (state.eci < 3)
        {
            state.text.append(state.buffer.toString());
            state.buffer = new StringBuilderHelper();
        }
        else
        {
            state.text.append(EciConverter.convert(state.eci, state.buffer.toString()));
            state.buffer = new StringBuilderHelper();
        }
    }
    static int[] shortRow(int level)
    {
        return shortRows[level - 1];
    }

    /**
     * Uses level as the index with no offset, unlike shortRow, so valid levels are 0 to 31.
     */
    static int[] bitRow(int level)
    {
        return bitRows[level];
    }

    /**
     * Example: level 9 uses row 0 with widths 10, 9, 8, 8; level 10 uses row 1, and level 27 uses
     * row 2.
     */
    public static int[] countRow(int level)
    {
        int type = 0;
        if (9 < level)
        {
            type++;
        }
        if (26 < level)
        {
            type++;
        }

        return countRows[type];
    }
}
