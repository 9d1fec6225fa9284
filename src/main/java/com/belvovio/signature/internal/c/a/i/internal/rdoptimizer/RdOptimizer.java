/*
 * Chooses one quantizer per block to minimise total discretized distortion within a bit budget, by
 * dynamic programming over blocks and exact bit totals. costs[b][n] holds the least distortion for
 * blocks 0 to b using exactly n bits, and choices[b][n] the quantizer taken for block b there;
 * optimize fills both from a BlockDistortionTable of rates and a DistortionMatrix of distortions,
 * then picks the largest bit total whose traced solution fits. traceback walks the choices
 * backward from such a total, so it must follow optimize. Both tables are set up only in the
 * constructor, so a second optimize call starts from the previous run's entries.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.shaded.vendor.imaging.coreexceptions.DataMismatchError;
import com.belvovio.signature.internal.shaded.vendor.imaging.imageoptions.RdOptimizerSettings;
import com.belvovio.signature.internal.core.api.imaging.internal.helpers.ArrayFiller;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.helpers.MathHelper;

public class RdOptimizer {
    /**
     * Marks a bit total that no combination of earlier blocks reaches.
     */
    private static final int MAX_COST = Integer.MAX_VALUE;

    private final RdOptimizerSettings settings;

    private final int[][] costs;
    private final int[][] choices;
    private final int blockCount;
    private final int maxBits;

    public RdOptimizer(final int jpegBlockCount, final int maxBits, final RdOptimizerSettings settings) {
        blockCount = jpegBlockCount;
        this.maxBits = maxBits;
        costs = new int[jpegBlockCount][];

        for (int i = 0; i < jpegBlockCount; i++) {
            costs[i] = new int[maxBits + 1];
        }
        // Every cell starts unreachable, so the first finite cost offered for a cell always
        // replaces it.
        ArrayFiller.fill(costs, MAX_COST);
        choices = new int[jpegBlockCount][];

        for (int i = 0; i < jpegBlockCount; i++) {
            choices[i] = new int[maxBits + 1];
        }
        this.settings = settings;
    }

    public int optimize(final BlockDistortionTable distortion, final DistortionMatrix error, int[][] intervals) {
        final int[][] rates = distortion.getValues();
        final int[][] discretizedValues = error.discretize();

        initializeFirstRow(rates, discretizedValues, intervals);

        int bitLimit = maxBits;

        int blockCount = discretizedValues.length;
        int maxQ = settings.getMaxQ();
        // Maps each column index to the quantizer value stored in choices, so the inner loop need
        // not recompute it.
        int[] allQValues = new int[maxQ];
        for (int i1 = 0; i1 < maxQ; i1++) {
            allQValues[i1] = MathHelper.incrementBounded(i1, maxQ);
        }
        for (int blockIndex = 1; blockIndex < blockCount; blockIndex++) {
            // intervals[0] and intervals[1] give each block's lowest and highest allowed
            // quantizer, turned into column indices.
            int minQ = MathHelper.decrementFloor(intervals[0][blockIndex]);
            int maxClampedQ = MathHelper.decrementFloor(intervals[1][blockIndex]);
            for (int usedBits = 0; usedBits <= bitLimit; usedBits++) {
                // Only bit totals the previous block actually reached are extended.
                if (costs[blockIndex - 1][usedBits] != MAX_COST) {
                    for (int quantValue = minQ; quantValue <= maxClampedQ; quantValue++) {
                        final int nextBlockBits = usedBits + rates[blockIndex][quantValue];
                        if (nextBlockBits <= bitLimit) {
                            final int nextBlockCost = discretizedValues[blockIndex][quantValue];
                            final int totalCost = nextBlockCost + costs[blockIndex - 1][usedBits];
                            // Example with a budget of 8: block 0 reaching 3 bits at cost 10 and 5
                            // bits at cost 4, and block 1 with rates {2, 4} and costs {6, 1}, give
                            // 5 bits at 16 and 7 bits at 11, then 7 bits lowered to 10 via the
                            // 5-bit path, while 5 + 4 = 9 exceeds the budget and is dropped.
                            if (totalCost < costs[blockIndex][nextBlockBits]) {
                                costs[blockIndex][nextBlockBits] = totalCost;
                                choices[blockIndex][nextBlockBits] = allQValues[quantValue];
                            }
                        }
                    }
                }
            }
        }
        // The returned total is the one traceback is meant to start from.
        bitLimit = findLastFeasible(distortion, maxBits);
        return bitLimit;
    }

    public int[] traceback(int bitBudget, BlockDistortionTable distortion) {
        if (bitBudget < 0) {
            return null;
        }

        int[] quantValues = new int[blockCount];

        int feasibleResult = bitBudget;
        for (int bi = blockCount - 1; bi >= 0; --bi) {
            // Bit totals that fall outside the table leave this block's quantizer at 0.
            if (feasibleResult >= 0 && feasibleResult <= maxBits) {
                // A zero entry means no choice was recorded at this total, so the configured
                // minimum quantizer is used instead.
                quantValues[bi] = choices[bi][feasibleResult] > 0 ? choices[bi][feasibleResult] : settings.getMinQ();
            }
            // Subtracting this block's rate gives the bit total the previous block must have ended
            // at.
            feasibleResult -= distortion.getValues()[bi][MathHelper.decrementFloor(quantValues[bi])];
        }
        return quantValues;
    }

    private void initializeFirstRow(final int[][] rates,
                                    final int[][] zerodBlockRates,
                                    final int[][] intervals) {
        int minQ = MathHelper.decrementFloor(intervals[0][0]);
        int maxQ = MathHelper.decrementFloor(intervals[1][0]);

        for (int i = minQ; i <= maxQ; i++) {
            // Block 0 has no predecessor, so its cost at each bit total it reaches is just its own
            // distortion.
            if (rates[0][i] <= maxBits
                    && zerodBlockRates[0][i] < costs[0][rates[0][i]]) {
                costs[0][rates[0][i]] = zerodBlockRates[0][i];
                choices[0][rates[0][i]] = MathHelper.incrementBounded(i, settings.getMaxQ());
            }
        }
    }

    private int findLastFeasible(final BlockDistortionTable distortionTable, final int bitsCount) {
        int newBitsCount = bitsCount;

        int last = choices.length - 1;

        // Scans down from the full budget; a bit total of 0 is never accepted, and reaching it
        // throws below.
        while (newBitsCount > 0) {
            if (choices[last][newBitsCount] > 0) {
                final int[] minDistortionQuantizers = traceback(newBitsCount, distortionTable);

                if (minDistortionQuantizers != null) {
                    final int[] bits = distortionTable.lookup(minDistortionQuantizers);

                    int actualUsed = MathHelper.sumInts(bits);
                    // Rates are re-summed through lookup, so a trace whose choices fell back to
                    // the minimum or left the table is still checked against the full budget.
                    if (actualUsed <= bitsCount) {
                        break;
                    }
                }
            }
            newBitsCount--;
        }
        if (newBitsCount <= 0) {
            throw new DataMismatchError("Optimization fault - nothing was optimized");
        } else {
            return newBitsCount;
        }
    }
}
