/*
 * Holds integer rate costs for each block position and quantizer step, scaled to the optimizer's
 * budget units. buildRates gets each group's rate from computeRate, which memoizes results by
 * occurrence count, and stores each position-and-step total through setRate.
 * RateDistortionOptimizer reads the table through getDiscreteRates, and buildTables uses getRates
 * for the chosen steps.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.system.entropy.RateCalculator;
import com.belvovio.signature.internal.imaging.engine.core.system.exceptions.Modifier2;
import com.belvovio.signature.internal.imaging.engine.core.system.quantization.QuantizationUtils;

public class RateMatrix extends RateCalculator {
    private final int maxQuantization;
    private final int bppScale;
    /**
     * Slot 0 holds the total the cache was built for, and slot n + 1 holds the rate for n
     * occurrences.
     */
    private double[] cachedRates;
    private int[][] discreteRates;
    private int blockCount;

    public RateMatrix(int blockCount, int maxQuantization, int bppScale) {
        this.discreteRates = new int[blockCount][];

        for (int i = 0; i < blockCount; i++) {
            this.getDiscreteRates()[i] = new int[maxQuantization];
        }

        this.blockCount = blockCount;
        this.maxQuantization = maxQuantization;
        this.bppScale = bppScale;
    }

    public int[][] getDiscreteRates() {
        return this.discreteRates;
    }

    public int getBlockCount() {
        return this.blockCount;
    }

    public void setRate(int blockNumber, int quantization, double rate) {
        if (blockNumber > this.blockCount) {
            throw new Modifier2("Pixel number exceeds block size");
        }

        if (quantization > this.maxQuantization) {
            throw new Modifier2("Quantization value exceeds configured maximum");
        }

        quantization = QuantizationUtils.toIndex(quantization);

        // The rate is divided by 64, multiplied by bppScale and truncated. Example: a rate of 40.0
        // with bppScale 100 stores 62.
        this.getDiscreteRates()[blockNumber][quantization] = (int) (rate / 64.0D *
                (double) this.bppScale);
    }

    /**
     * The cache is created on the first call, for that call's total. Later calls with another
     * total bypass it, and counts of 4999 or more are never cached. A stored 0 looks the same as
     * an empty slot, so zero rates are recomputed each time.
     */
    public double computeRate(int occurs, int totalOccurs) {
        if (this.cachedRates == null) {
            this.cachedRates = new double[5000];
            this.cachedRates[0] = (double) totalOccurs;
        }

        BucketEntropy key = new BucketEntropy(occurs, totalOccurs);
        double rate = 0.0D;
        // The cache is only usable for the total it was created with
        boolean foundCompatible = this.cachedRates.length > occurs + 1 &&
                (int) this.cachedRates[0] == totalOccurs;
        if (foundCompatible) {
            rate = this.cachedRates[occurs + 1];
        }

        if (rate == 0.0D) {
            rate = this.calculateRate(key);
            if (foundCompatible) {
                this.cachedRates[occurs + 1] = rate;
            }

        }

        return rate;
    }

    /**
     * Looks up the discrete rate of each chosen step. Positions past blockCount, and steps whose
     * index reaches maxQuantization, give 0.
     */
    public int[] getRates(int[] quantization) {
        int[] rates = new int[quantization.length];
        int[][] discreteRates = this.getDiscreteRates();

        for (int i = 0; i < quantization.length; i++) {
            int quant = QuantizationUtils.toIndex(quantization[i]);
            // Skip missing blocks
            if (i < this.blockCount && quant < this.maxQuantization) {
                rates[i] = discreteRates[i][quant];
            }
        }

        return rates;
    }

}
