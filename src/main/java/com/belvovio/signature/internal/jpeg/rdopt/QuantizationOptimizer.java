/*
 * Builds rate-distortion optimized quantization tables from coefficient statistics. Callers first
 * stream per-block samples through addSamples. The first call creates an ImageStatistics with 64
 * positions and one component per configured level. Callers then call computeTables with the block
 * and sample counts. For each component, buildTables builds a rate matrix and a distortion matrix
 * over every position's allowed step range, and RateDistortionOptimizer uses them to pick one step
 * per position within a budget. Each stage rethrows a runtime failure as Modifier2, prefixed with
 * that stage's name.
 */
package com.belvovio.signature.internal.jpeg.rdopt;

import com.belvovio.signature.internal.imaging.engine.core.common.DocumentInfoContext;
import com.belvovio.signature.internal.imaging.engine.core.common.Modifier2;
import com.belvovio.signature.internal.shared.lib.core.options.CompressionParams;
import com.belvovio.signature.internal.imaging.engine.core.system.collections.IntValueMap;
import com.belvovio.signature.internal.imaging.engine.core.system.lists.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

import java.util.Iterator;

public class QuantizationOptimizer {
    /**
     * Supplies the component count, step bounds, rate scale and budget to every stage below.
     */
    private final CompressionParams quantizerConfig;
    private ImageStatistics imageStats;

    public QuantizationOptimizer(CompressionParams quantConf) {
        this.quantizerConfig = quantConf;
    }

    /**
     * The first call fixes the statistics shape, and later calls only add samples to it.
     */
    public void addSamples(int compNum, double[] data) {
        if (this.imageStats == null) {
            this.imageStats = new ImageStatistics(64, this.quantizerConfig.getLevel());
        }

        this.imageStats.addSamples(compNum, data);
    }

    /**
     * Returns null when no samples were added. blocks must equal the number of addSamples calls
     * per component, or buildRates throws. samples is the divisor for the summed distortions.
     */
    public QuantizationTables computeTables(int blocks, int samples)
    {
        if (this.imageStats == null) {
            return null;
        } else {
            try {
                this.imageStats.setBlockCount(blocks);
                this.imageStats.setSampleCount(samples);
                return this.buildTables();
            } catch (RuntimeException ex) {
                throw new Modifier2(StringUtils.concat(new String[]{"Error gathering image statistics : ", ex.getMessage()}));
            }
        }
    }

    public QuantizationTables buildTables() {
        if (this.imageStats == null) {
            return null;
        } else {
            try {
                QuantizationTables tables = new QuantizationTables(this.quantizerConfig.getLevel());
                // Every component index from 0 to level - 1 must have received samples before this
                // loop runs.
                int compNum = this.quantizerConfig.getLevel();

                for (int i = 0; i < compNum; ++i) {
                    ComponentStatistics compStat = this.imageStats.getComponent(i);
                    RateMatrix rateMatrix = this.buildRates(i, this.imageStats);
                    DistortionMatrix distMatrix = this.buildDistortions(i, this.imageStats);
                    // computeRange is called with the same three settings used inside buildRates
                    // and buildDistortions, so the optimizer sees the same bounds the matrices
                    // were filled for.
                    int[] quantTable = this.optimize(rateMatrix,
                            distMatrix, compStat.computeRange(
                                    this.quantizerConfig.getMinQ(),
                                    this.quantizerConfig.getMaxQ(),
                                    this.quantizerConfig.getCount()));
                    if (quantTable == null) {
                        throw new DocumentInfoContext(StringUtils.format("RD optimized quantization table for {0} is not ready", new Object[]{quantTable}));
                    }

                    // The table is stored under the component's own index, together with the
                    // discrete rates and distortions of the chosen steps.
                    tables.setComponent(
                            compStat.getComponentIndex(),
                            quantTable,
                            rateMatrix.getRates(quantTable),
                            distMatrix.getDistortionsFor(quantTable));
                }

                return tables;
            } catch (RuntimeException ex) {
                throw new Modifier2(StringUtils.concat(new String[]{"Error building quantization tables : ", ex.getMessage()}));
            }
        }
    }

    /**
     * For each position, and each step in that position's inclusive range, regroups the histogram
     * at that step and sums computeRate over the non-empty groups. The resulting total is stored
     * through setRate.
     */
    public RateMatrix buildRates(int compNumber, ImageStatistics stats) {
        try {
            RateMatrix rates = new RateMatrix(stats.getBucketCount(), this.quantizerConfig.getMaxQ(),
                    this.quantizerConfig.getBppScale());
            ComponentStatistics compStats = stats.getComponent(compNumber);
            int[][] quantLimits = compStats.computeRange(this.quantizerConfig.getMinQ(),
                    this.quantizerConfig.getMaxQ(),
                    this.quantizerConfig.getCount());
            int bucketCount = stats.getBucketCount();

            for (int pixel = 0; pixel < bucketCount; ++pixel) {
                PixelStatistics pixelStat = compStats.getPixelStatistics(pixel);
                int quantUpper = quantLimits[1][pixel];

                for (int qRate = quantLimits[0][pixel]; qRate <= quantUpper; ++qRate) {
                    IntValueMap buckets = pixelStat.groupByStep(qRate);
                    double bucketRates = 0.0D;
                    int totalOccurs = 0;

                    Iterator iterator = buckets.iterator();
                    try {
                        while (iterator.hasNext()) {
                            int occurs = ((IntValueMap.Entry) iterator.next()).getValue();
                            if (occurs > 0) {
                                bucketRates += rates.computeRate(occurs, stats.getBlockCount());
                                totalOccurs += occurs;
                            }
                        }
                    } finally {
                        if (iterator instanceof Disposable) {
                            ((Disposable) iterator).dispose();
                        }
                    }

                    // Regrouping keeps every sample, so a mismatch here means blocks passed to
                    // computeTables differs from the number of samples added.
                    if (totalOccurs != stats.getBlockCount()) {
                        throw new DocumentInfoContext(StringUtils.format("Rates calculation error : number of {0} does not equal to the number of {1}", new Object[]{Integer.valueOf(totalOccurs), Integer.valueOf(stats.getBlockCount())}));
                    }

                    rates.setRate(pixel, qRate, bucketRates);
                }
            }

            return rates;
        } catch (RuntimeException ex) {
            throw new Modifier2(StringUtils.concat(new String[]{"Error building rates matrix : ", ex.getMessage()}));
        }
    }

    /**
     * For each position and step, sums the count-weighted squared error between each bucket's
     * representative value and its reconstruction. That sum is then stored as a mean over the
     * sample count.
     */
    public DistortionMatrix buildDistortions(int compNumber, ImageStatistics stats) {
        try {
            DistortionMatrix distortions = new DistortionMatrix(stats.getBucketCount(), this.quantizerConfig.getMaxQ());
            ComponentStatistics compStats = stats.getComponent(compNumber);
            int[][] quantLimits = compStats.computeRange(this.quantizerConfig.getMinQ(),
                    this.quantizerConfig.getMaxQ(),
                    this.quantizerConfig.getCount());
            int bucketCount = stats.getBucketCount();

            for (int pixel = 0; pixel < bucketCount; ++pixel) {
                PixelStatistics pixelStat = compStats.getPixelStatistics(pixel);
                // The offset 0.25 moves each nonzero bucket's value a quarter unit away from zero,
                // into the middle of the half-unit range that bucket covers.
                RectangleF2 reals = pixelStat.buildCounter(0.25D);
                // reals is read by position, in step with the histogram iteration below, so the
                // two sizes must match.
                if (reals == null || pixelStat == null || pixelStat.getHistogram() == null || reals.size() != pixelStat.getHistogram().size()) {
                    throw new DocumentInfoContext("Counters for original values and buckets are not the same");
                }

                int quantUpper = quantLimits[1][pixel];

                for (int qRate = quantLimits[0][pixel]; qRate <= quantUpper; ++qRate) {
                    double sumDist = 0.0D;
                    int index = 0;

                    Iterator iterator = pixelStat.getHistogram().iterator();
                    try {
                        while (iterator.hasNext()) {
                            IntValueMap.Entry p = (IntValueMap.Entry) iterator.next();
                            // index keeps reals aligned with the histogram entry being read.
                            sumDist += distortions.computeDistortion(reals.get(index), p.getKey(), p.getValue(), qRate);
                            index++;
                        }
                    } finally {
                        if (iterator instanceof Disposable) {
                            ((Disposable) iterator).dispose();
                        }
                    }

                    distortions.setDistortion(pixel, qRate, sumDist, stats.getSampleCount());
                }
            }

            return distortions;
        } catch (RuntimeException ex) {
            throw new Modifier2(StringUtils.concat(new String[]{"Error building distortions matrix : ", ex.getMessage()}));
        }
    }

    /**
     * Runs the dynamic program over all positions with the discretized maximum budget, then walks
     * back from the best usable budget to recover one step per position.
     */
    public int[] optimize(RateMatrix rates, DistortionMatrix distortions, int[][] quantLimits)
    {
        try {
            RateDistortionOptimizer rdOpt = new RateDistortionOptimizer(rates.getBlockCount(), this.quantizerConfig.getDiscretizedBppMax(), this.quantizerConfig);
            int min_CostBudget = rdOpt.optimize(rates, distortions, quantLimits);
            int[] optQuantTab = rdOpt.backtrack(min_CostBudget, rates);
            return optQuantTab;
        } catch (RuntimeException ex) {
            throw new Modifier2(StringUtils.concat(new String[]{"RD optimizer error : ", ex.getMessage()}));
        }
    }
}
