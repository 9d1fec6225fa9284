/*
 * Chooses one quantizer step per block position, using dynamic programming over the positions. The
 * goal is the least total discretized distortion that fits an integer rate budget. costs[i][b]
 * holds the least distortion for positions 0 to i using exactly b rate units, and choices[i][b]
 * holds the step value that reached it. optimize fills both row by row, findBestBudget picks the
 * highest usable budget, and backtrack walks the choices back from the last position. costs is
 * filled only in the constructor, so each table needs a fresh instance.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.common.DocumentInfoContext;
import com.belvovio.signature.internal.shared.lib.core.options.CompressionParams;
import com.belvovio.signature.internal.imaging.engine.core.system.quantization.ArrayUtils;
import com.belvovio.signature.internal.imaging.engine.core.system.quantization.QuantizationUtils;

public class RateDistortionOptimizer {
    private final int blockCount;
    private final int maxBudget;
    // First dimension is number of blocks, second - discretized BppMin..BppMax.
    private final int[][] costs;
    /**
     * Cells never written stay 0, and backtrack and findBestBudget treat 0 as no choice.
     */
    private final int[][] choices;
    private final CompressionParams quantizer;

    public RateDistortionOptimizer(int blockCount, int maxBudget, CompressionParams quantizerConf) {
        this.blockCount = blockCount;
        this.maxBudget = maxBudget;

        this.costs = new int[blockCount][];

        for (int i = 0; i < blockCount; i++) {
            this.costs[i] = new int[maxBudget + 1];
        }
        // MAX_VALUE marks unreachable budgets. optimize skips those cells, so it never adds a
        // distortion to MAX_VALUE.
        ArrayUtils.fill(this.costs, Integer.MAX_VALUE);

        this.choices = new int[blockCount][];

        for (int i = 0; i < blockCount; i++) {
            this.choices[i] = new int[maxBudget + 1];
        }

        this.quantizer = quantizerConf;
    }

    public int optimize(RateMatrix rates, DistortionMatrix distortions, int[][] quantRange) {
        int[][] rts = rates.getDiscreteRates();
        int[][] dsts = distortions.discretize();

        this.initFirstRow(rts, dsts, quantRange);

        int budget = this.maxBudget;
        int blocks = dsts.length;
        int maxQuantization = this.quantizer.getMaxQ();
        // Maps each step index back to its step value, so choices store values, which backtrack
        // converts with toIndex.
        int[] maxQuants = new int[maxQuantization];

        for (int i = 0; i < maxQuantization; i++) {
            maxQuants[i] = QuantizationUtils.fromIndex(i, maxQuantization);
        }

        // Each position extends every reachable budget of the previous position by each allowed
        // step. Example: a previous cost of 10 at budget 3, plus a step with rate 2 and distortion
        // 4, offers cost 14 at budget 5, which is kept only if it is lower than what is already
        // stored there.
        for (int idx = 1; idx < blocks; idx++) {
            int quantMin = QuantizationUtils.toIndex(quantRange[0][idx]);
            int quantMax = QuantizationUtils.toIndex(quantRange[1][idx]);

            for (int currBudget = 0; currBudget <= budget; currBudget++) {
                int minCost = costs[idx - 1][currBudget];

                if (minCost == Integer.MAX_VALUE) {
                    continue;
                }

                for (int bit = quantMin; bit <= quantMax; bit++) {
                    int newBudget = currBudget + rts[idx][bit];
                    // Budgets beyond the maximum are dropped, so no index ever passes maxBudget.
                    if (newBudget > budget) {
                        continue;
                    }

                    // Modify MinCost and corresponding budget
                    int newCost = dsts[idx][bit] + costs[idx - 1][currBudget];
                    if (newCost < costs[idx][newBudget]) {
                        costs[idx][newBudget] = newCost;

                        choices[idx][newBudget] = maxQuants[bit];
                    }
                }
            }
        }

        return this.findBestBudget(rates, this.maxBudget);
    }

    /**
     * Walks from the last position down, reads the chosen step at the remaining budget and
     * subtracts that step's discrete rate. A cell without a choice falls back to the minimum step.
     * Once the remaining budget leaves 0 to maxBudget, the remaining positions keep 0. Returns
     * null for a negative starting budget.
     */
    public int[] backtrack(int optimumBudget, RateMatrix rates) {
        if (optimumBudget < 0) {
            return null;
        }

        int[] quantTable = new int[this.blockCount];
        int totalBudget = optimumBudget;

        for (int i = this.blockCount - 1; i >= 0; i--) {
            if (totalBudget >= 0 && totalBudget <= this.maxBudget) {
                quantTable[i] = this.choices[i][totalBudget] > 0 ?
                        this.choices[i][totalBudget] :
                        this.quantizer.getMinQ();
            }

            totalBudget -= rates.getDiscreteRates()[i][
            QuantizationUtils.toIndex(
                    quantTable[i])];
        }

        return quantTable;
    }

    /**
     * Seeds position 0: each allowed step within budget writes its distortion at its own rate.
     * When two steps share a rate, the lower distortion wins.
     */
    private void initFirstRow(int[][] rates, int[][] distortions, int[][] quantRange) {
        for (int bit = QuantizationUtils.toIndex(quantRange[0][0]); bit <= QuantizationUtils.toIndex(quantRange[1][0]); bit++) {
            if (rates[0][bit] <= this.maxBudget && distortions[0][bit] < costs[0][rates[0][bit]]) {
                costs[0][rates[0][bit]] = distortions[0][bit];
                choices[0][rates[0][bit]] = QuantizationUtils.fromIndex(bit, quantizer.getMaxQ());
            }
        }
    }

    /**
     * Scans budgets downward from initialBudget and returns the first one that has a choice at the
     * last position and whose backtracked table's rates sum to at most maxBudget. Budget 0 is
     * never tried, and reaching it throws.
     */
    private int findBestBudget(RateMatrix rates, int initialBudget) {
        int i = this.choices.length - 1;
        int totalBudget;
        int[] quantization;
        for (totalBudget = initialBudget; totalBudget > 0; --totalBudget) {
            if (this.choices[i][totalBudget] > 0) {
                quantization = this.backtrack(totalBudget, rates);
                if (quantization != null && QuantizationUtils.sum(rates.getRates(quantization))
                        <=
                        this.maxBudget) {
                    break;
                }
            }
        }

        if (totalBudget <= 0) {
            throw new DocumentInfoContext("Optimization fault - nothing was optimized");
        } else {
            return totalBudget;
        }
    }
}
