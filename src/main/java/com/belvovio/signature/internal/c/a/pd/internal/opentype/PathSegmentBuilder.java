/*
 * Splits a flat stream of numbers into two groups of rows. In each group the first value gives the
 * row count, later values fill the rows in order, and a negative value ends the current row.
 * beginSubpath clears both groups, so the next value starts a new first group.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

import java.util.Arrays;

class PathSegmentBuilder {
    private boolean inSubpath = false;

    public boolean isInSubpath() {
        return this.inSubpath;
    }

    private double[][] firstSegments;

    public double[][] getSecondSegments() {
        return secondSegments;
    }

    private double[][] secondSegments;

    public double[][] getFirstSegments() {
        return firstSegments;
    }

    private int firstCount;
    private int secondCount;
    private int index;

    public void beginSubpath() {
        inSubpath = true;
        firstSegments = (double[][]) null;
        secondSegments = (double[][]) null;
    }

    public void endSubpath() {
        inSubpath = false;
    }

    /**
     * Grows the row just enough to hold index i, and creates it when it is null.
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
     * Example: 2, 1, -3, 4, -5 gives first-group rows [1, 3] and [4, 5], and the next value sets
     * the second group's row count. Counts are truncated from double, stored values are absolute,
     * and values that arrive after both groups are full are ignored.
     */
    public void addValue(double value) {
        double val = value;
        if (firstSegments == null) {
            firstCount = (int) val;
            firstSegments = new double[firstCount][];
        } else if (firstCount > 0) {
            // The row index is the array size minus the rows still open, so rows fill from index 0
            // upward as the count falls.
            int row = ArrayHelper.box(firstSegments, 1, true).getLength() - firstCount;
            firstSegments[row] = putValue(firstSegments[row], index++, MathHelper.abs(val));
            // a negative value closes the current segment
            if (val < 0) {
                firstCount--;
                index = 0;
            }
        } else if (secondSegments == null) {
            secondCount = (int) val;
            secondSegments = new double[secondCount][];
        } else if (secondCount > 0) {
            int row = ArrayHelper.box(secondSegments, 1, true).getLength() - secondCount;
            secondSegments[row] = putValue(secondSegments[row], index++, MathHelper.abs(val));
            if (val < 0) {
                secondCount--;
                index = 0;
            }
        }
    }
}
