/*
 * Allocates rectangular 2-D arrays, reshapes a flat byte array into a square matrix, slices rows
 * of a block matrix, and copies sample blocks out of or into multi-plane short and int buffers.
 * Every method is static and keeps no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.codec.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ArrayUtils {

    /**
     * Each row is its own zero-filled array of the same length, so the result is rectangular.
     */
    public static short[][] createShortMatrix(int rows, int columns) {
        short[][] result = new short[rows][];
        for (int row = 0; row < rows; row++) {
            result[row] = new short[columns];
        }

        return result;
    }

    public static int[][] createIntMatrix(int rows, int columns) {
        int[][] result = new int[rows][];
        for (int row = 0; row < rows; row++) {
            result[row] = new int[columns];
        }

        return result;
    }

    /**
     * Only the row arrays are allocated; every cell starts as null.
     */
    public static JpegBlock[][] createBlockMatrix(int rows, int columns) {
        JpegBlock[][] result = new JpegBlock[rows][];
        for (int row = 0; row < rows; row++) {
            result[row] = new JpegBlock[columns];
        }

        return result;
    }

    public static byte[][] toByteMatrix(byte[] items) {
        int rowSize = (int) MathHelper.sqrt(items.length);
        byte[][] result = new byte[rowSize][];
        for (int row = 0; row < rowSize; row++) {
            result[row] = new byte[rowSize];
            for (int col = 0; col < rowSize; col++) {
                // Items are read column-major: with 64 items the side is 8, result[0][1] takes
                // items[8] and result[1][0] takes items[1].
                result[row][col] = items[row + col * rowSize];
            }
        }

        return result;
    }

    public static JpegBlock[][] sliceRows(JpegBlock[][] source, int row, byte count) {
        // Masking reads count as unsigned 0 to 255, and the result shares the source's row arrays
        // rather than new ones.
        JpegBlock[][] result = new JpegBlock[count & 255][];
        for (int i = 0; i < (count & 255); i++) {
            result[i] = source[row + i];
        }

        return result;
    }

    /**
     * Null planes stay null in the result; each present plane yields stride rows of size samples
     * each.
     */
    public static short[][][] copyBlocks(short[][][] buffer, int offset, int size, int stride) {
        short[][][] result = new short[buffer.length][][];
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] != null) {
                result[i] = new short[stride][];
                for (int j = 0; j < stride; j++) {
                    result[i][j] = new short[size];
                    // The source start is offset times JpegConstants.JpegBlockSize, so offset
                    // counts whole blocks, not samples.
                    System.arraycopy(
                            buffer[i][j],
                            offset * JpegConstants.JpegBlockSize,
                            result[i][j],
                            0,
                            size
                    );
                }
            }
        }

        return result;
    }

    /**
     * Only plane 0 is written, with the block's top-left at row y, column x; each block row is
     * copied using its own length.
     */
    public static void fillShortBlock(short[][][] result, short[][] block, int y, int x) {
        for (int row = 0; row < block.length; row++) {
            for (int col = 0; col < block[row].length; col++) {
                result[0][y + row][x + col] = block[row][col];
            }
        }
    }

    public static void fillIntBlock(int[][][] result, int[][] block, int y, int x) {
        for (int row = 0; row < block.length; row++) {
            for (int col = 0; col < block[row].length; col++) {
                result[0][y + row][x + col] = block[row][col];
            }
        }
    }
}
