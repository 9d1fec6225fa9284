/*
 * Stores the mean squared quantization error for each block position and quantizer step, then
 * converts it to non-negative integer costs for the dynamic-programming optimizer.
 * QuantizationOptimizer fills the table through setDistortion, using sums of computeDistortion
 * terms, and reads chosen entries back with getDistortionsFor. RateDistortionOptimizer consumes
 * discretize. The table has blockCount rows and maxQuantization columns, and columns are addressed
 * through QuantizationUtils.toIndex.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.common.DocumentInfoContext;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.Modifier2;
import com.belvovio.signature.internal.imaging.engine.core.system.quantization.QuantizationUtils;

public class DistortionMatrix {
    private final int blockCount;
    private final int maxQuantization;
    private double[][] distortions;

    public DistortionMatrix(int blockCount, int maxQuantization) {
        this.distortions = new double[blockCount][];

        for (int i = 0; i < blockCount; i++) {
            this.getDistortions()[i] = new double[maxQuantization];
        }

        this.blockCount = blockCount;
        this.maxQuantization = maxQuantization;
    }

    public double[][] getDistortions() {
        return distortions;
    }

    public void setDistortion(int blockNumber, int quantization, double distortion, int numberOfSamples) {
        if (blockNumber > this.blockCount) {
            throw new Modifier2("Pixel number exceeds block size");
        }

        if (quantization > this.maxQuantization) {
            throw new Modifier2("Quantization value exceeds configured maximum");
        }

        quantization = QuantizationUtils.toIndex(quantization);

        // The summed error is averaged over numberOfSamples before it is stored.
        this.getDistortions()[blockNumber][quantization] = distortion / (double) numberOfSamples;
    }

    /**
     * Reconstructs the value as step times the integer quotient of quantIndex by twice step, then
     * weights the squared error by the bucket count. Example: original 3.25, key 7, step 2 and
     * occurs 4 give 7 / 4 = 1, quantized 2.0, error 1.25 and a result of 4 × 1.5625 = 6.25.
     */
    public double computeDistortion(double original, int quantIndex, int occurs, int step) {
        double quantized = step * (quantIndex / (step << 1));
        double error     = original - quantized;
        return (double) occurs * error * error;
    }

    /**
     * Returns one distortion per entry of quantization. Positions past blockCount, and steps whose
     * index reaches maxQuantization, stay 0.
     */
    public double[] getDistortionsFor(int[] quantization) {
        double[] distortions = new double[quantization.length];

        for (int i = 0; i < quantization.length; i++) {
            int quant = QuantizationUtils.toIndex(quantization[i]);
            // Skip missing blocks
            if (i < blockCount && quant < maxQuantization) {
                distortions[i] = getDistortions()[i][quant];
            }
        }

        return distortions;
    }

    /**
     * Tries scaling every distortion by 5000, then 4000 and so on down to 0, and keeps the first
     * scale at which no cell turns negative. Scale 0 runs as 1. If all six attempts fail, the
     * method throws.
     */
    public int[][] discretize() {
        int[][] discretized = new int[this.blockCount][];
        for (int i = 0; i < blockCount; i++)
            discretized[i] = new int[this.maxQuantization];
        int scale = 5000;
        while (scale >= 0) {
            // The one-element wrapper lets discretizeInto write into this same array, which is
            // reused by the next attempt when one fails.
            int[][][] holder = new int[][][]{discretized};
            boolean result = this.discretizeInto(holder, scale);
            discretized = holder[0];
            if (result)
                return discretized;

            scale -= 1000;
        }

        throw new DocumentInfoContext("Distortions discretization error");
    }

    private boolean discretizeInto(int[][][] result, int scale) {
        if (scale == 0) {
            scale++;
        }

        for (int i = 0; i < this.blockCount; i++) {
            for (int j = 0; j < this.maxQuantization; j++) {
                // The cast truncates toward zero. Example: 0.00123 × 5000 = 6.15 becomes 6.
                int val = (int) (this.getDistortions()[i][j] * scale);
                if (val < 0) {
                    return false;
                }

                result[0][i][j] = val;
            }
        }

        return true;
    }
}
