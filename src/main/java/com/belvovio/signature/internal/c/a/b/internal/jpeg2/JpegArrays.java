/*
 * Static helpers that allocate jagged arrays and reshape or copy blocks of JPEG sample data. Each
 * allocator gives a row-major array with `first` rows of length `second`. In the ShortTable and
 * JpegBlockState variants the rows start full of nulls, so callers must fill in the cells.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.MathUtil;

public class JpegArrays {
    public static short[][] newShortMatrix(int first, int second) {
        short[][] shorts = new short[first][];
        for (int index = 0; index < first; index++)
            shorts[index] = new short[second];
        return shorts;
    }

    public static int[][] newIntMatrix(int first, int second) {
        int[][] ints = new int[first][];
        for (int index = 0; index < first; index++)
            ints[index] = new int[second];
        return ints;
    }

    public static ShortTable[][] newShortTableMatrix(int first, int second) {
        ShortTable[][] shorts = new ShortTable[first][];
        for (int index = 0; index < first; index++)
            shorts[index] = new ShortTable[second];
        return shorts;
    }

    public static JpegBlockState[][] newBlockStateMatrix(int first, int second) {
        JpegBlockState[][] states = new JpegBlockState[first][];
        for (int index = 0; index < first; index++)
            states[index] = new JpegBlockState[second];
        return states;
    }

    /**
     * The side length is the integer part of MathUtil.sqrt of the input length, and the copy
     * transposes: result[r][c] = array[c * height + r]. For a 9-element input with a root of 3,
     * result[0][1] is array[3]. If the length is not a perfect square, the elements past
     * height*height are ignored.
     */
    public static byte[][] toSquareMatrix(byte[] array) {
        int height = (int) MathUtil.sqrt(array.length);

        byte[][] numArray = new byte[height][];
        for (int index1 = 0; index1 < height; index1++) {
            numArray[index1] = new byte[height];

            for (int index2 = 0; index2 < height; index2++) {
                numArray[index1][index2] = array[index2 * height + index1];
            }
        }
        return numArray;
    }

    /**
     * The byte size is read as unsigned, so a size of (byte)0xFF gives 255 rows. The rows are the
     * same ShortTable arrays as in the source, not copies, and start + size must stay within the
     * source.
     */
    public static ShortTable[][] subTable(ShortTable[][] array, int start, byte size) {
        ShortTable[][] tables = new ShortTable[size & 0xFF][];
        for (int index = 0; index < (size & 0xFF); index++)
            tables[index] = array[start + index];
        return tables;
    }

    /**
     * Null outer entries stay null in the result. Every other entry gets `divider` new rows, each
     * filled with `size` values taken from offset start * 8 in the matching source row. For
     * example, start 2 and size 16 copy elements 16..31.
     */
    public static short[][][] copyRegions(short[][][] array, int start, int size, int divider) {
        short[][][] shorts = new short[array.length][][];
        for (int index1 = 0; index1 < array.length; index1++) {
            if (array[index1] == null)
                continue;

            shorts[index1] = new short[divider][];
            for (int index2 = 0; index2 < divider; index2++) {
                shorts[index1][index2] = new short[size];
                System.arraycopy(array[index1][index2], start * 8, shorts[index1][index2], 0, size);
            }
        }
        return shorts;
    }

    /**
     * Writes only into the first plane, storage[0], at an offset of startRow/startColumn. The
     * target must be big enough for the whole block or an ArrayIndexOutOfBoundsException is thrown
     * partway through.
     */
    public static void storeShortBlock(short[][][] storage, short[][] array, int startRow, int startColumn) {
        for (int i = 0; i < array.length; i++)
            for (int j = 0; j < array[i].length; j++)
                storage[0][startRow + i][startColumn + j] = array[i][j];
    }

    public static void storeIntBlock(int[][][] storage, int[][] array, int startRow, int startColumn) {
        for (int i = 0; i < array.length; i++)
            for (int j = 0; j < array[i].length; j++)
                storage[0][startRow + i][startColumn + j] = array[i][j];
    }
}
