/*
 * Reads a 5 by 5 grid of 32-bit integers row by row. It consumes 25 values in total and stores
 * them as an array of five rows.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.IntMatrixData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class MatrixParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final IntMatrixData res = new IntMatrixData();
        final int[][] pattern = new int[5][];

        // The outer index is the row, so each group of five consecutive integers in the stream
        // becomes one row.
        for (int u = 0; u < 5; u++)
        {
            final int[] elem = new int[5];
            for (int v = 0; v < 5; v++)
            {
                elem[v] = reader.readInt32();
            }
            pattern[u] = elem;
        }

        res.setPattern(pattern);
        return res;
    }
}
