package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.imaging.jpeg.codec.internal.config.EncoderSettings;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.exceptions.InvalidStateException;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.system.SystemArray;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.util.IndexUtil;
import com.belvovio.signature.internal.imaging.jpeg.codec.internal.util.MatrixUtil;

/**
 * Optimizes DCT quantization by minimizing the distortion D while the output rate R stays within the limit, where D
 * (distortion) is the sum of the mean square errors of original DCT samples and their reconstructed (approximated with
 * quantized ones) peers, R is the output bitrate.
 */
class RdOptimizer {
    // Marks rates that are not reachable
    private final static int INFINITY = 2147483647;
    // Distortions count - DCT transform block size
    private final int componentCount;
    // Output rate limit in bits
    private final int maxRate;

    /**
     * costTable[c][r] holds the least total distortion over components 0..c whose rates add up to
     * exactly r. choiceTable[c][r] holds the bin that reached it, stored through
     * IndexUtil.incrementCapped. A zero there means no bin was recorded.
     */
    private final int[][] costTable;
    private final int[][] choiceTable;
    private final EncoderSettings settings;

    /**
     * Prepares the optimization
     * 
     * @param componentCount Size of the DCT block
     * @param maxRate Maximum allowed output rate
     * @param settings Algorithm settings
     */
    public RdOptimizer(int componentCount, int maxRate, EncoderSettings settings) {
        this.componentCount = componentCount;
        this.maxRate = maxRate;
        this.costTable = new int[this.componentCount][];
        for (int i = 0; i < componentCount; i++) {
            this.costTable[i] = new int[this.maxRate + 1];
        }
        // MAX_VALUE equals INFINITY, so untouched cells read as unreachable and any real
        // distortion beats them. choiceTable stays all zero.
        MatrixUtil.fill(this.costTable, Integer.MAX_VALUE);
        
        this.choiceTable = new int[this.componentCount][];
        for (int i = 0; i < componentCount; i++) {
            this.choiceTable[i] = new int[this.maxRate + 1];
        }
        this.settings = settings;
    }

    /**
     * Optimize the procedure using precalculated data
     * 
     * @param quantizedMatrix Quantized rates matrix
     * @param distortionMatrix Distortions matrix
     * @param bounds Bins boundaries for different DCT samples
     * @return The achieved rate
     */
    public final int optimize(QuantizedMatrix quantizedMatrix, DistortionMatrix distortionMatrix, int[][] bounds) {
        int[][] rates = quantizedMatrix.getQuantized();
        int[][] distortions = distortionMatrix.discretize();

        initFirstComponent(rates, distortions, bounds);

        int rateLimit = this.maxRate;
        // This count comes from the distortions array, not from the constructor argument, and it
        // shadows the field.
        int componentCount = SystemArray.wrap(distortions, 1, true).getLength(0);
        int colorDepth = settings.getColorDepth();
        int[] nextBin = new int[colorDepth];
        // The stored choice for every bin is computed once here instead of once per table cell.
        for (int qi = 0; qi < colorDepth; qi++) nextBin[qi] = IndexUtil.incrementCapped(qi, colorDepth);
        for (int component = 1; component < componentCount; component++) {
            int scanMin = IndexUtil.decrement(bounds[0][component]);
            int scanMax = IndexUtil.decrement(bounds[1][component]);
            for (int incomingRate = 0; incomingRate <= rateLimit; incomingRate++) {
                // Unreachable rates are skipped. Without this, adding a distortion to MAX_VALUE
                // would overflow.
                if (this.costTable[component - 1][incomingRate] == INFINITY) { 
                    continue;
                }
                for (int i = scanMin; i <= scanMax; i++) {
                    int currentRate = incomingRate + rates[component][i];

                    // Rates past the limit have no table column.
                    if (currentRate > rateLimit) {
                        continue;
                    }
                    
                    // Calculate the total distortion
                    int totalDistortion = distortions[component][i] + this.costTable[component - 1][incomingRate];
                    
                    // Choose the better variant and save the result
                    if (totalDistortion < this.costTable[component][currentRate]) {
                        // Only a strictly smaller total replaces a cell, so the first bin found
                        // wins a tie. For example, incoming rate 3 with cost 10, a bin rate of 2
                        // and a distortion of 5 give cell [component][5] = 15 if that cell held
                        // more.
                        this.costTable[component][currentRate] = totalDistortion;
                        this.choiceTable[component][currentRate] = nextBin[i];
                    }
                }
            }
        }

        // Return the best rate 
        return findBestRate(quantizedMatrix, this.maxRate);
    }

    /**
     * Restores the optimal set for the given rate
     * 
     * @param rate Output bits limit
     * @param quantizedRates Quantized rates matrix
     * @return The resulting array
     */
    public final int[] backtrack(int rate, QuantizedMatrix quantizedRates) {
        // Return on incorrect input
        if (rate < 0) {
            // findBestRate checks for this null before using the result.
            return null;
        }

        // Initialize the array and make a choice for each component
        int[] result = new int[this.componentCount];
        // The walk goes from the last component to the first. Each step subtracts the chosen bin's
        // rate, which leaves the rate spent on the components before it.
        for (int component = this.componentCount - 1; component >= 0; component--) {
            if (rate >= 0 && rate <= this.maxRate) {
                if (this.choiceTable[component][rate] > 0) {
                    result[component] = this.choiceTable[component][rate];
                }
                else {
                    // A zero choice means nothing was recorded at this rate, so
                    // settings.getFormat() is used as the bin.
                    result[component] = settings.getFormat();
                }
            }

            rate -= quantizedRates.getQuantized()[component][IndexUtil.decrement(result[component])];
        }

        return result;
    }

    /**
     * Handle the first DCT block component
     * 
     * @param rates Rates matrix
     * @param distortions Distortions matrix
     * @param bounds Bins boundaries for different DCT samples
     */
    private void initFirstComponent(int[][] rates, int[][] distortions, int[][] bounds) {
        // This is the base case. A first-component bin costs only its own distortion, and only
        // bins inside its bounds are tried.
        for (int i = IndexUtil.decrement(bounds[0][0]); i <= IndexUtil.decrement(bounds[1][0]); i++) {
            // The rate must fit the table, and each rate keeps its lowest distortion.
            if (rates[0][i] <= this.maxRate && distortions[0][i] < this.costTable[0][rates[0][i]]) {
                this.costTable[0][rates[0][i]] = distortions[0][i];
                this.choiceTable[0][rates[0][i]] = IndexUtil.incrementCapped(i, settings.getColorDepth());
            }
        }
    }

    /**
     * Returns the final rate of the quality optimized for the set output size aconstraint
     * 
     * @param quantizedMatrix The rates matrix
     * @param bitsRateLimit Output size to achieve
     * @return The final rate
     */
    private int findBestRate(QuantizedMatrix quantizedMatrix, int bitsRateLimit) {
        // This is the index of the last component.
        int componentCount = SystemArray.wrap(this.choiceTable, 1, true).getLength(0) - 1;
        // Rates are scanned from the limit downward and rate 0 is never tried. The first rate
        // whose backtracked set still sums within maxRate is returned.
        for (int rate = bitsRateLimit; rate > 0; rate--) {
            if (this.choiceTable[componentCount][rate] > 0) {
                int[] quantArray = this.backtrack(rate, quantizedMatrix);
                if (quantArray != null && IndexUtil.sum(quantizedMatrix.valuesFor(quantArray)) <= this.maxRate) return rate;
            }
        }

        // This is reached when no rate from 1 to the limit qualifies.
        throw new InvalidStateException("Optimization fault - nothing was optimized");
    }
}
