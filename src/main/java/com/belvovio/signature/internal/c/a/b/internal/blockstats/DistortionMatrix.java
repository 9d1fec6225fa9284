/*
 * Stores the mean distortion of each block position for each quantization parameter in a
 * rows-by-columns grid of doubles, with the column picked by SumUtils.decrement of the parameter.
 * The grid can be summarized by its maximum and sum, or read back for one parameter per position.
 * discretize scales it to integers, retrying with smaller scale factors until no cell converts to
 * a negative value.
 */
package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.numerics.SumUtils;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpEmptyException;

class DistortionMatrix {
    private final int rows;
    private final int columns;
    /**
     * One row per position and one column per parameter; every row has columns entries, which
     * getMax and getSum rely on when they use row 0's length for all rows.
     */
    private double[][] matrix;

    public DistortionMatrix(int rows, int columns) {
        this.setMatrix(new double[rows][]);
        for (int i = 0; i < rows; i++) {
            getMatrix()[i] = new double[columns];
        }

        this.rows = rows;
        this.columns = columns;
    }

    public final double[][] getMatrix() {
        return matrix;
    }

    private void setMatrix(double[][] value) {
        matrix = value;
    }

    public final double getMax() {
        // Starts from 0, so a grid with no positive cell reports 0.
        double max = 0.0D;

        for (int x = 0; x < DotNetArray.wrap(getMatrix(), 1, true).getLength(0); x++) {
            for (int y = 0; y < getMatrix()[0].length; y++) {
                if (getMatrix()[x][y] > max) {
                    max = getMatrix()[x][y];
                }
            }
        }

        return max;
    }

    public final double getSum() {
        double sum = 0.0D;

        for (int x = 0; x < DotNetArray.wrap(getMatrix(), 1, true).getLength(0); x++) {
            for (int y = 0; y < getMatrix()[0].length; y++) {
                sum += getMatrix()[x][y];
            }
        }

        return sum;
    }

    public final void setValue(int pixelNumber, int quantizationParameter, double errorForFixedBlock, int samples) {
        if (pixelNumber > this.rows) {
            throw new IndexOutOfRangeException2("Pixel number exceeds block size");
        }
        if (quantizationParameter > this.columns) {
            throw new IndexOutOfRangeException2("Quantization value exceeds configured maximum");
        }

        // Stores the mean error: 120.0 over 40 samples gives 3.0. The division is done in double,
        // so a samples value of 0 yields an infinite or NaN value rather than an exception.
        getMatrix()[pixelNumber][SumUtils.decrement((int) quantizationParameter)] = errorForFixedBlock / samples;
    }

    // Squared distance to the reconstruction level of the bin, weighted by the count
    public final double weightedError(double value, int bin, int count, int alpha) {
        // bin / (alpha << 1) is integer division truncating toward zero, grouping bins 2·alpha
        // wide as PixelStatistics.groupByBin does. For value 3.5, bin 7 and alpha 2: 7 / 4 = 1, d
        // = 3.5 − 2 = 1.5, and count 3 gives 6.75. An alpha of 0 throws ArithmeticException.
        double d = value - alpha * (bin / (alpha << 1));

        return count * d * d;
    }

    public final double[] valuesFor(int[] qi) {
        double[] x = new double[qi.length];

        // Position y reads its own row at the column for qi[y]; positions past the rows or columns
        // past the grid leave 0.0.
        for (int y = 0; y < qi.length; y++) {
            int qr = SumUtils.decrement(qi[y]);

            if (y < this.rows && qr < this.columns) {
                x[y] = getMatrix()[y][qr];
            }
        }

        return x;
    }

    public final int[][] discretize() {
        int[][] colors = new int[this.rows][];

        for (int i = 0; i < this.rows; i++) {
            colors[i] = new int[this.columns];
        }

        // The scale factors tried are 5000, 4000, 3000, 2000, 1000 and 0, and tryDiscretize treats
        // the last as 1.
        int p = 5000;

        // try scaling values from 5000 down in steps of 1000 until one succeeds
        while (p >= 0) {
            // The one-element holder lets tryDiscretize write into colors. A failed attempt leaves
            // partly written cells, which the next attempt overwrites.
            int[][][] holder = new int[][][]{ colors };
            boolean succeeded = tryDiscretize(holder, p);
            colors = holder[0];
            if (succeeded) {
                return colors;
            }
            p -= 1000;
        }

        // Reached only when every scale factor produced a negative cell.
        throw new XmpEmptyException("Distortions discretization error");
    }

    private boolean tryDiscretize(int[][][] colors, int p) {
        if (p == 0) {
            p = p + 1;
        }

        for (int x = 0; x < this.rows; x++) {
            for (int y = 0; y < this.columns; y++) {
                // Each cell is multiplied by p and converted with TypeHelper.castToInt; the first
                // negative result stops the attempt.
                int val = TypeHelper.castToInt(getMatrix()[x][y] * p, 14);
                if (val < 0) {
                    return false;
                }
                colors[0][x][y] = val;
            }
        }

        return true;
    }
}
