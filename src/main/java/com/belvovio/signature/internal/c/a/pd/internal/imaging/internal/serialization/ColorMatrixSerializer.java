/*
 * Reads a 5-by-5 grid of ints into a TableSet; only reading is provided.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.TableSet;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;

public final class ColorMatrixSerializer {
    private ColorMatrixSerializer() {
    }

    public static TableSet read(DataReader reader) {
        TableSet colorMatrix = new TableSet();
        int[][] tables = new int[5][];
        // The 25 ints are taken in stream order: the first five fill tables[0], the next five
        // tables[1], and so on through tables[4].
        for (int i = 0; i < 5; i++) {
            int[] column = new int[5];
            for (int j = 0; j < 5; j++) {
                column[j] = reader.readInt();
            }

            tables[i] = column;
        }

        colorMatrix.setTables(tables);
        return colorMatrix;
    }
}
