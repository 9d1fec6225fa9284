/*
 * Reads a fixed 5x5 grid of integers, 25 Int32 values in total, into a Matrix2.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.Matrix2;
import com.belvovio.signature.internal.io4.BinaryReader;

public class MatrixReader {
    public static Matrix2 readMatrix(BinaryReader reader) {
        Matrix2 matrix = new Matrix2();
        // 5x5 matrix of Int32 values, read row by row
        int[][] elements = new int[5][];
        for (int i = 0; i < 5; ++i) {
            // A new array is made for each row, so value number i*5+j lands in cells[i][j]; for
            // example, the seventh value goes to cells[1][1].
            int[] row = new int[5];
            for (int j = 0; j < 5; ++j) {
                row[j] = reader.readInt32();
            }

            elements[i] = row;
        }
        matrix.setCells(elements);
        return matrix;
    }
}
