/*
 * Holds a double distortion for each block and quantizer column, normalised on entry by setValue
 * and read as a whole, per block through lookup, or as an integer matrix from discretize.
 * RdOptimizer consumes discretize's output as the cost of each choice, since its dynamic
 * programming works on integers. discretize retries with smaller scale factors until every scaled
 * entry is non-negative and throws if none works. computeError is a standalone squared-error
 * helper.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.shaded.vendor.imaging.coreexceptions.DataMismatchError;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.helpers.MathHelper;

public class DistortionMatrix {
    private final double[][] values;
    private final int blockCount;
    private final int blockSize;

    public DistortionMatrix(int blockCount, int blockSize) {
        values = new double[blockCount][];
        for (int i = 0; i < blockCount; i++) {

            getValues()[i] = new double[blockSize];
        }
        this.blockCount = blockCount;
        this.blockSize = blockSize;
    }

    public double[][] getValues() {
        return values;
    }

    public double getMaxValue() {
        double result = 0.0;
        double[][] values = getValues();
        for (double[] arr : values) {
            for (int i = 0; i < values[0].length; i++) {
                result = arr[i] > result ? arr[i] : result;
            }
        }
        return result;
    }

    public double getSum() {
        double result = 0.0;
        double[][] values = getValues();
        for (double[] arr : values) {
            for (int i = 0; i < values[0].length; i++) {
                result += arr[i];
            }
        }
        return result;
    }


    public void setValue(int pixel, int quantCoefficient, double value, int maxQCoefficient) {
        if (pixel > blockCount) {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }
        if (quantCoefficient > blockSize) {
            throw new IndexOutOfRangeException("Quantization value exceeds configured maximum");
        }

        // Divides by maxQCoefficient, so a value of 30 with maximum 60 is stored as 0.5.
        values[pixel][MathHelper.decrementFloor(quantCoefficient)] = value / maxQCoefficient;
    }

    public static double computeError(double v, int coeff, int coeffsAdded, int blockSize) {
        // coeff / (2 * blockSize) is integer division: coeff 100 and blockSize 8 give 100/16 = 6,
        // so the reference level is 48; with v 50 and coeffsAdded 2 the error is 2 * 2 * 2 = 8.
        double MaxPixel = blockSize * (coeff / (2 * blockSize));
        return coeffsAdded * (v - MaxPixel) * (v - MaxPixel);
    }

    public double[] lookup(int[] quantizers) {
        double[] result = new double[quantizers.length];
        for (int i = 0; i < quantizers.length; i++) {
            final int quantNumber = MathHelper.decrementFloor(quantizers[i]);
            // Entries past the last block or past the row width stay 0 in the result.
            if (i < blockCount && quantNumber < blockSize) {
                result[i] = getValues()[i][quantNumber];
            }
        }
        return result;
    }

    public int[][] discretize() {
        int[][] newVal = new int[blockCount][];
        for (int i = 0; i < blockCount; i++)
            newVal[i] = new int[blockSize];
        // Scales 5000, 4000, 3000, 2000, 1000 and finally 0, which fillDiscretized treats as 1,
        // are tried in that order.
        for (int mul = 5000; mul >= 0; mul -= 1000) {
            // The single-element wrapper lets fillDiscretized write into newVal; a failed pass
            // leaves it partly written, and the next pass overwrites every cell before it can
            // succeed.
            int[][][] newValByRef = new int[][][]{newVal};
            boolean success = fillDiscretized(newValByRef, mul);
            newVal = newValByRef[0];
            if (success) {
                return newVal;
            }
        }
        throw new DataMismatchError("Distortions discretization error");
    }

    private boolean fillDiscretized(final int[][][] newValByRef, final int mul) {
        int multiplier = mul;

        if (multiplier == 0) {
            multiplier = 1;
        }
        for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
            for (int coeffIndex = 0; coeffIndex < blockSize; coeffIndex++) {
                // Truncation toward zero lets small negatives pass: -0.0005 times 5000 is -2 and
                // fails, but times 1000 is 0 and succeeds; an entry of 0.37 at scale 5000 becomes
                // 1850.
                int value = (int) (getValues()[blockIndex][coeffIndex] * multiplier);
                if (value < 0) {
                    return false;
                }
                newValByRef[0][blockIndex][coeffIndex] = value;
            }
        }
        return true;
    }
}
