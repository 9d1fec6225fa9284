/*
 * Allocates jagged arrays for block data: createGrid builds a width-by-height grid of empty
 * CodingState slots, and splitBlocks turns a flat square block into one array per column.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class BlockArrays {
    public static CodingState[][] createGrid(int width, int height) {
        CodingState[][] result = new CodingState[width][];
        for (int i = 0; i < width; i++) {
            // Each slot starts null, so callers must create the CodingState objects themselves.
            result[i] = new CodingState[height];
        }

        return result;
    }

    public static byte[][] splitBlocks(byte[] block) {
        int width = (int) MathHelper.sqrt(block.length);

        byte[][] result = new byte[width][];
        for (int col = 0; col < width; col++) {
            result[col] = new byte[width];

            for (int row = 0; row < width; row++) {
                // The source is read row-major but written column-first, so with width 2 the block
                // {a,b,c,d} becomes {{a,c},{b,d}}; bytes past width*width are ignored.
                result[col][row] = block[row * width + col];
            }
        }

        return result;
    }
}
