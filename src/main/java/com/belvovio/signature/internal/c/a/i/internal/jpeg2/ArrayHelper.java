/*
 * Allocation and copying helpers for the jagged arrays used by the JPEG code. They build
 * fixed-size two-dimensional matrices of shorts, ints and block objects, and reshape a flat byte
 * array into a transposed square. They also slice rows, copy an 8-sample-aligned column range out
 * of each plane, and write a small block into plane 0 of a three-dimensional buffer. All methods
 * are static and keep no state.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.array.MathUtils;

public class ArrayHelper {
    public static short[][] createShortMatrix(int xSize, int ySize) {
        short[][] instance = new short[xSize][];
        for (int i = 0; i < xSize; i++) {
            instance[i] = new short[ySize];
        }

        return instance;
    }

    public static int[][] createIntMatrix(int xSize, int ySize) {
        int[][] instance = new int[xSize][];
        for (int i = 0; i < xSize; i++) {
            instance[i] = new int[ySize];
        }

        return instance;
    }

    /**
     * Only the row arrays are created; every element starts as null, so callers must fill in the
     * blocks before use.
     */
    public static BlockData[][] createBlockMatrix(int xSize, int ySize) {
        BlockData[][] instance = new BlockData[xSize][];
        for (int i = 0; i < xSize; i++) {
            instance[i] = new BlockData[ySize];
        }

        return instance;
    }

    public static ComponentBlock[][] createComponentMatrix(int width, int length) {
        ComponentBlock[][] instance = new ComponentBlock[width][];
        for (int i = 0; i < width; i++) {
            instance[i] = new ComponentBlock[length];
        }

        return instance;
    }

    public static byte[][] toSquareMatrix(byte[] array) {
        // Taking MathUtils.sqrt as the square root, the side is truncated to int: a 64-byte array
        // gives 8 by 8, and a 10-byte array gives 3 by 3 with its last byte ignored.
        byte[][] instance = new byte[(int) MathUtils.sqrt(array.length)][];
        for (int i = 0; i < instance.length; i++) {
            instance[i] = new byte[instance.length];
            for (int j = 0; j < instance[i].length; j++) {
                // Reads column-major: source index side*j+i lands at [i][j], so with side 8 the
                // byte at index 1 goes to [1][0] and index 8 goes to [0][1].
                instance[i][j] = array[(instance.length * j) + i];
            }
        }

        return instance;
    }

    public static BlockData[][] sliceRows(BlockData[][] blocks, int start, byte length) {
        // length is read as unsigned, so 0 to 255 rows; the result holds the same row arrays as
        // blocks, and blocks must have at least start+length rows.
        BlockData[][] result = new BlockData[length & 0xff][];
        for (int i = 0; i < (length & 0xff); i++) {
            result[i] = blocks[start + i];
        }

        return result;
    }

    public static short[][][] copyBlockRange(short[][][] buffer, int start, int width, int height) {
        short[][][] result = new short[buffer.length][][];
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] != null) {
                result[i] = new short[height][];
                for (int j = 0; j < height; j++) {
                    result[i][j] = new short[width];
                    // start counts 8-sample units, so start 2 copies from offset 16; each source
                    // row needs start*8+width entries or arraycopy throws. Null planes stay null
                    // in the result.
                    System.arraycopy(buffer[i][j], (start * 8), result[i][j], 0, width);
                }
            }
        }

        return result;
    }

    public static void insertShortBlock(short[][][] values, short[][] buffer, int x, int y) {
        // Only plane 0 is written; x offsets the first index and y the second, and values[0] must
        // be large enough to hold buffer at that offset.
        for (int i = 0; i < buffer.length; i++) {
            for (int j = 0; j < buffer[i].length; j++) {
                values[0][i + x][j + y] = buffer[i][j];
            }
        }
    }

    public static void insertIntBlock(int[][][] values, int[][] buffer, int x, int y) {
        for (int i = 0; i < buffer.length; i++) {
            for (int j = 0; j < buffer[i].length; j++) {
                values[0][i + x][j + y] = buffer[i][j];
            }
        }
    }
}
