package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Matrix2;

/**
 * A utility class that provides a static method for reading matrix records.
 */
public final class Matrix5Io {
    /**
     * Reads a 5x5 matrix record.
     */
    public static Matrix2 readMatrix5(DataReader reader) {
        Matrix2 d = new Matrix2();
        int[][] rows = new int[5][];
        for (int i = 0; i < 5; i++) {
            int[] columns = new int[5];
            for (int j = 0; j < 5; j++) {
                columns[j] = reader.readInt();
            }
            rows[i] = columns;
        }
        d.setGrid(rows);
        return d;
    }
}
