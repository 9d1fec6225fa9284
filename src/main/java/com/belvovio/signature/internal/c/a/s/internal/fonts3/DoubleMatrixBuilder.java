/*
 * Builds two jagged double arrays from a stream of values passed to addValue. The first value sets
 * the first array's row count. The values after it fill those rows in order, stored as absolute
 * values, and a negative value closes the current row and resets the shared column index. When no
 * first-array rows remain, the next value sizes the second array, which fills the same way. Any
 * value after that is ignored.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Arrays;

class DoubleMatrixBuilder {
    private double[][] firstPass;
    private double[][] secondPass;
    private boolean closed = false;
    private int index;
    private int firstCount;
    private int secondCount;

    /**
     * Gets the second pass array.
     *
     * @return The out array.
     */
    public final double[][] getSecondPass() {
        return secondPass;
    }

    /// <summary>
    /// Gets the first pass array.
    /// </summary>
    /// <value>
    /// The out first pass.
    /// </value>
    public final double[][] getFirstPass() {
        return firstPass;
    }

    /**
     *  Resets the state.
     */
    public final void reset() {
        // Clears only the closed flag; the arrays, counts and column index keep their contents.
        closed = false;
    }

    /**
     * Allocates the row on its first write and grows it with Arrays.copyOf, so after sequential
     * writes its length is the highest written index plus one.
     */
    private static double[] putValue(double[] row, int i, double v) {
        if (row == null) {
            row = new double[i + 1];
        } else if (i >= row.length) {
            row = Arrays.copyOf(row, i + 1);
        }
        row[i] = v;
        return row;
    }

    /**
     * Adds the value.
     *
     * @param value The value.
     */
    public final void addValue(double value) {
        final double input = value;

        // First pass
        if (firstPass == null) {
            // A count of zero gives an empty array, so the next value goes straight to sizing the
            // second array.
            firstCount = TypeHelper.castToInt32(Double.valueOf(input), 14);
            firstPass = new double[firstCount][];
        } else if (firstCount > 0) {
            // Rows fill from 0. For inputs 2, 1, -3, 4, -5 the row is 0 until -3 drops firstCount
            // to 1, giving rows {1, 3} and {4, 5}.
            int row = firstPass.length - firstCount;
            firstPass[row] = putValue(firstPass[row], index++, MathUtil.abs(input));
            if (input < 0) {
                firstCount--;
                index = 0;
            }
        } else if (secondPass == null) {
            secondCount = TypeHelper.castToInt32(Double.valueOf(input), 14);
            secondPass = new double[secondCount][];
        } else if (secondCount > 0) {
            int row = secondPass.length - secondCount;
            secondPass[row] = putValue(secondPass[row], index++, MathUtil.abs(input));
            if (input < 0) {
                secondCount--;
                index = 0;
            }
        }
    }
}
