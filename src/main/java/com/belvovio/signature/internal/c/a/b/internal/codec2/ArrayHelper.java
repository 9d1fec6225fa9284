package com.belvovio.signature.internal.c.a.b.internal.codec2;

/**
 * Provides helpful methods.
 */
public class ArrayHelper {
    /**
     * Create array of jagged array.
     *
     * @param outerLength The length of the outer.
     * @param innerLength The length of the inner.
     * @return A jagged array of short.
     */
    public static short[][][] allocShorts(int outerLength, int innerLength) {
        // Only two levels are allocated; the innermost short arrays stay null.
        short[][][] result = new short[outerLength][][];
        for (int i = 0; i < outerLength; i++) {
            result[i] = new short[innerLength][];
        }
        return result;
    }

    /**
     * Allocates the first entries of the coefficient and bit array tables.
     *
     * @param level The number of entries to allocate.
     * @param subLength The length of each entry.
     * @param coeffLevel Coefficient level.
     * @param bandLevel Band level.
     */
    public static void allocLevels(int level, int subLength, short[][][][] coeffLevel, com.belvovio.signature.internal.collections4.BitArray2[][] bandLevel) {
        // Only entry 0 of each table is filled. The other entries are left untouched.
        coeffLevel[0] = new short[level][][];
        bandLevel[0] = new com.belvovio.signature.internal.collections4.BitArray2[level];
        for (int i = 0; i < level; i++) {
            coeffLevel[0][i] = new short[subLength][];
            bandLevel[0][i] = new com.belvovio.signature.internal.collections4.BitArray2(subLength);
        }
    }

    /**
     * Copies a column of blocks from each channel.
     *
     * @param planeDCs The plane DCS.
     * @param codeX Index of the block column.
     * @param rows Number of values copied from each row.
     * @param cols Number of rows copied.
     * @return The copied data.
     */
    public static short[][][] copyBlocks(short[][][] planeDCs, int codeX, int rows, int cols) {
        short[][][] newDWTBlock = new short[planeDCs.length][][];
        for (int channel = 0; channel < planeDCs.length; channel++) {
            // Null channels stay null in the result.
            if (planeDCs[channel] != null) {
                newDWTBlock[channel] = new short[cols][];
                for (int i = 0; i < cols; i++) {
                    newDWTBlock[channel][i] = new short[rows];
                    // Copies rows values from each of the first cols rows, starting at column
                    // codeX × 8. For example, codeX 2 starts at column 16.
                    System.arraycopy(
                            planeDCs[channel][i], codeX * 8,
                            newDWTBlock[channel][i], 0,
                            rows);

                }
            }
        }
        return newDWTBlock;
    }

    /**
     * Copies a block into the first plane at the specified position.
     *
     * @param planeDCs The plane DCS.
     * @param part8x8 The block to copy.
     * @param y The y.
     * @param x The x.
     */
    public static <T> void placeBlock(T[][][] planeDCs, T[][] part8x8, int y, int x) {
        // Only plane 0 is written, with the block's top-left at (y, x). That plane must cover y +
        // block height rows and x + row length columns.
        for (int i = 0; i < part8x8.length; i++) {
            for (int j = 0; j < part8x8[i].length; j++) {
                planeDCs[0][i + y][x + j] = part8x8[i][j];
            }
        }
    }
}
