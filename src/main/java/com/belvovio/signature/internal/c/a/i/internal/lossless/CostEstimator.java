/*
 * Estimates bit costs through static methods that share no state. Histogram costs add approximate
 * x·log2(x) terms from lookup tables, giving total·log2(total) minus the per-bin terms, and
 * calcCostFromStats sets a floor by how many bins are nonzero. buildModel and buildPairModel count
 * runs into a StreakStats, which calcModelCost weighs. The other methods build colour-transform
 * histograms over an ARGB rectangle or transform pixels in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.arrays2.ArrayUtils;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.webp.lossless.LosslessDecoder;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.entropy.LogTables;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.numerics.RoundingHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.runtime.Debug2;

public final class CostEstimator {
    // Cost of a histogram, get the best index if this histogram is only one color.
    static double calcCostAndIndex(long[] p, int size, int[] index) {
        double costVal = 0;
        long sum = 0;
        // index[0] gets the only nonzero bin if exactly one exists, else NO_INDEX. Example: p =
        // {0, 5, 0} gives pos 1 and last 1, so index[0] is 1, and the cost is 0 because fewer than
        // two bins are nonzero.
        int last = DeflateConstants.NO_INDEX;
        int pos = 0;
        long maxVal = 0;
        for (int i = 0; i < size; i++) {
            if (p[i] != 0) {
                sum += p[i];
                last = i;
                pos++;
                costVal -= cachedCost(p[i]);
                if (maxVal < p[i]) {
                    maxVal = p[i];
                }
            }
        }

        costVal += cachedCost(sum);

        index[0] = pos == 1 ? last : DeflateConstants.NO_INDEX;
        return calcCostFromStats(pos, (int) sum, (int) maxVal, costVal);
    }

    /**
     * Same cost as calcCostAndIndex, for the bin-wise sum of p1 and p2 and with no index.
     */
    static double calcSumCost(long[] p1, long[] p2, int size) {
        double costVal = 0;
        int sum = 0;
        int nonZeros = 0;
        int maxVal = 0;
        for (int i = 0; i < size; i++) {
            int value = (int) (p1[i] + p2[i]);
            if (value != 0) {
                sum += value;
                nonZeros++;
                costVal -= cachedCost(value);
                if (maxVal < value) {
                    maxVal = value;
                }
            }
        }

        costVal += cachedCost(sum);
        return calcCostFromStats(nonZeros, sum, maxVal, costVal);
    }

    /**
     * Zero or one nonzero bins cost 0, and two cost 0.99·sum plus 0.01·costVal. Otherwise costVal
     * is raised to at least factor·(2·sum − maxVal) + (1 − factor)·costVal, where factor is 0.95
     * for three bins, 0.7 for four and 0.627 for five or more.
     */
    static double calcCostFromStats(int nonZeros, int sum, int maxVal, double costVal) {
        double factor = 0.7;
        if (nonZeros < DeflateConstants.FIVE) {
            if (nonZeros <= DeflateConstants.ONE) {
                return 0;
            }

            if (nonZeros == DeflateConstants.TWO) {
                return 0.99 * sum + 0.01 * costVal;
            }

            factor = nonZeros == DeflateConstants.THREE ? 0.95 : 0.7;
        } else {
            factor = 0.627;
        }

        {
            // Example: nonZeros 3, sum 10, maxVal 6 and costVal 12 give 2·10 − 6 = 14, then
            // 0.95·14 + 0.05·12 = 13.9, so 13.9 is returned.
            double minLimit = 2.0 * sum - maxVal;
            minLimit = factor * minLimit + (1.0 - factor) * costVal;
            costVal = Math.max(costVal, minLimit);
        }
        return costVal;
    }

    /**
     * Adds to histo, which needs 256 entries and is not cleared, the low byte of each pixel minus
     * multiplyShift(green2Red, green) and multiplyShift(green2Blue, red), over width×height pixels
     * whose rows start argbStride apart. When extractIntArray yields an int array it is indexed
     * directly; both loops count the same values.
     */
    static void accumulateHistogram2(ArgbStore argb, int argbOffset, int argbStride, int width, int height,
                                     byte green2Red, byte green2Blue, int[] histo) {
        ArgbStore[] argbRef = new ArgbStore[]{argb};
        int[] argbInts = BufferHelper.extractIntArray(argbRef);
        argb = argbRef[0];

        if (argbInts != null) {
            while (height-- > 0) {
                for (int x = 0; x < width; ++x) {
                    histo[predictPixel(green2Red, green2Blue, argbInts[argbOffset + x]) & 0xFF]++;
                }

                argbOffset += argbStride;
            }
        } else {
            while (height-- > 0) {
                for (int x = 0; x < width; ++x) {
                    histo[predictPixel(green2Red, green2Blue, argb.get(argbOffset + x)) & 0xFF]++;
                }

                argbOffset += argbStride;
            }
        }
    }

    /**
     * Same walk as accumulateHistogram2, counting red minus multiplyShift(green2Alpha, green).
     */
    static void accumulateHistogram1(ArgbStore argb, int argbOffset, int argbStride, int width, int height,
                                     byte green2Alpha, int[] histo) {
        ArgbStore[] argbRefs = new ArgbStore[]{argb};
        int[] argbInts = BufferHelper.extractIntArray(argbRefs);
        argb = argbRefs[0];

        if (argbInts != null) {
            while (height-- > 0) {
                for (int x = 0; x < width; ++x) {
                    histo[predictByte(green2Alpha, argbInts[argbOffset + x]) & 0xFF]++;
                }

                argbOffset += argbStride;
            }
        } else {
            while (height-- > 0) {
                for (int x = 0; x < width; ++x) {
                    histo[predictByte(green2Alpha, argb.get(argbOffset + x)) & 0xFF]++;
                }

                argbOffset += argbStride;
            }
        }
    }

    /**
     * calculates the shannon entropy for the given pair of histograms
     *
     * @param x histogram 1
     * @param y histogram 2
     * @return the total entropy
     */
    static double calcHistogramCost(int[] x, int[] y) {
        // Each array needs BYTE_RANGE entries. The result is the cost of x plus the cost of x + y,
        // each taken as total·log2(total) minus the per-bin terms; bins that are zero in both add
        // nothing.
        double costVal = 0;
        int sumX = 0;
        int sumXy = 0;

        for (int i = 0; i < DeflateConstants.BYTE_RANGE; ++i) {
            int xVal = x[i];
            int xyVal = xVal + y[i];
            if (xVal != 0) {
                sumX += xVal;
                costVal -= cachedCost(xVal);
                sumXy += xyVal;
                costVal -= cachedCost(xyVal);
            } else if (xyVal != 0) {
                sumXy += xyVal;
                costVal -= cachedCost(xyVal);
            }
        }

        costVal += (float) cachedCost(sumX) + cachedCost(sumXy);
        return costVal;
    }

    /**
     * Adds (i >> 1) times the entry two places ahead, for i from 2 to size − 3, so it reads p[p0 +
     * 4] through p[p0 + size − 1]. Example: size 6 gives p[p0 + 4] + p[p0 + 5], both with weight
     * 1; a size below 5 returns 0.
     */
    static double calcRunCost(long[] p, int p0, int size) {
        double costVal = 0;
        for (int i = DeflateConstants.TWO; i < size - DeflateConstants.TWO; i++) {
            costVal += (i >> 1) * p[p0 + i + DeflateConstants.TWO];
        }

        return costVal;
    }

    /**
     * Same as calcRunCost, on the entry-wise sums, each cast to int.
     */
    static double calcPairRunCost(long[] p1, int p10, long[] p2, int p20, int size) {
        double cost = 0;
        for (int i = DeflateConstants.TWO; i < size - DeflateConstants.TWO; ++i) {
            cost += (i >> 1) * (int) (p1[p10 + i + DeflateConstants.TWO] + p2[p20 + i + DeflateConstants.TWO]);
        }
        return cost;
    }

    /// Returns log2 of the value, taken from the lookup table for small values.
    static double log2Cost(long value) {
        return value < DeflateConstants.BYTE_RANGE ? LogTables.log2Values[(int) value] : log2CostLarge(value);
    }

    /**
     * Below WINDOW_SIZE, v is halved until it is under the table length, each halving adding 1,
     * and y ends as 2 to the number of halvings, so orig & (y − 1) holds the bits shifted out.
     * From LOOKUP_SIZE up, (23·remainder) >> 4 over orig is added for those bits; from WINDOW_SIZE
     * up, log2 comes from the natural log.
     */
    static double log2CostLarge(long v) {
        int lookupLimit = LogTables.log2Values.length;
        Debug2.assertTrue(v >= lookupLimit, "Does not meet the condition v >= logLookupIdxMax");

        if (v < DeflateConstants.WINDOW_SIZE) {
            int log_cnt = 0;
            long y = 1;
            long orig = v;
            do {
                ++log_cnt;
                v = v >> 1;
                y = y << 1;
            } while (v >= lookupLimit);

            double cost = LogTables.log2Values[(int) v] + log_cnt;
            if (orig >= DeflateConstants.LOOKUP_SIZE) {
                cost += (double) (23 * (orig & (y - 1)) >> 4) / (double) orig;
            }

            return cost;
        } else {
            return DeflateConstants.LOG2_E * Math.log(v);
        }
    }


    /**
     * Returns about x·log2(x), keeping only the low 28 bits of x. Values below BYTE_RANGE come
     * from xLog2Values, and the rest come from log2CostApprox.
     */
    private static double cachedCost(long x) {
        x = x & 0xFFFFFFFL; // keep the low 28 bits
        return x < DeflateConstants.BYTE_RANGE
                ? RoundingHelper.round(LogTables.xLog2Values[(int) x], 7)
                : log2CostApprox(x);
    }

    /**
     * Approximates x * log2(x) for values outside the lookup table.
     *
     * @param x histogram value
     * @return approximately x * log2(x)
     */
    static double log2CostApprox(long x) {
        int threshold = LogTables.log2Values.length;
        // Halves as log2CostLarge does: orig·(table value + halvings) approximates x·log2(x), and
        // (23·remainder) >> 4 adds the share of the shifted-out bits without dividing by orig.
        // From WINDOW_SIZE up, the natural log is used; both results are kept to float precision.
        if (x < DeflateConstants.WINDOW_SIZE) {
            long orig = x;
            int logcnt = 0;
            long y = 1;
            do {
                ++logcnt;
                x >>= 1;
                y <<= 1;
            } while (x >= threshold);

            double basev = (double) LogTables.log2Values[(int) x];
            double modifier = (double) (23 * (orig & (y - 1)) >> 4);
            double approxPrecost = orig * (basev + logcnt) + modifier;
            return ArrayUtils.toFloatPrecision(approxPrecost);
        } else {
            return (float) (DeflateConstants.LOG2_E * x * Math.log(x));
        }
    }


    /**
     * Estimates the cost in bits of encoding the given run statistics.
     *
     * @return estimated number of bits.
     */
    static double calcModelCost(StreakStats model) {
        // baseCost is 57 − 9.10 = 47.9. In counts, index 0 is for zero runs and index 1 for
        // nonzero runs; the second lengths index is 1 for runs longer than three. Example: an
        // all-zero histogram of size 10 gives runs[0] = 1 and lengths[0][1] = 10, for a cost of
        // 47.9 + 1.5625 + 2.34375 = 51.80625.
        double costVal = baseCost();
        int[] runs = model.getCounts();
        int[][] pairCounts = model.getLengths();
        costVal += runs[0] * 1.5625 + 0.234375 * pairCounts[0][1];
        costVal += runs[1] * 2.578125 + 0.703125 * pairCounts[1][1];
        costVal += 1.796875 * pairCounts[0][0];
        costVal += 3.28125 * pairCounts[1][0];
        return costVal;
    }

    public static double calcTotalCost(long[] p1, long[] p2, int size) {
        double costVal = calcSumCost(p1, p2, size);
        costVal += calcPairCost(p1, p2, size);
        return costVal;
    }

    /**
     * Calculates the cost of the run model of a single histogram.
     *
     * @param p the histogram
     * @param p0 start position, not used
     * @param len the length
     * @return the cost
     */
    static double calcSingleRunCost(long[] p, int p0, int len) {
        StreakStats model = buildModel(p, len);
        return calcModelCost(model);
    }

    /**
     * this function calculates the cost of the model for the twin histogram.
     *
     * @param p1 histogram one
     * @param p2 histogram two
     * @param size length of the histo grams
     * @return the cost
     */
    static double calcPairCost(long[] p1, long[] p2, int size) {
        StreakStats model = buildPairModel(p1, p2, size);
        return calcModelCost(model);
    }

    /**
     * returns a model for the given twin histograms
     *
     * @param p1 histo gram one
     * @param p2 histo gram two
     * @param size the number of elements in the histo grams
     * @return the model
     */
    static StreakStats buildPairModel(long[] p1, long[] p2, int size) {
        // The 0xFFFFFFFF start makes the first element a change. On each change, the counter,
        // which already includes the current element, is recorded under the class of the new value
        // and then reset. Example: sums {0, 0, 5} add 1 to lengths[0][0] at i = 0 and 2 to
        // lengths[1][0] at i = 2.
        int runSamesEnd = 0;
        long prevRunVal = 0xFFFFFFFFL;

        StreakStats model = new StreakStats();
        int[] runs = model.getCounts();
        int[][] pairs = model.getLengths();

        for (int i = 0; i < size; i++) {
            long runVal = p1[i] + p2[i];
            runSamesEnd++;
            if (runVal != prevRunVal) {
                int isSame = Convert2.toInt(runVal != 0);
                int isLongRun = Convert2.toInt(runSamesEnd > DeflateConstants.THREE);

                runs[isSame] += isLongRun;
                pairs[isSame][isLongRun] += runSamesEnd;
                runSamesEnd = 0;
                prevRunVal = runVal;
            }
        }

        return model;
    }

    /**
     * returns a model for the given histogram
     *
     * @param p the histogram
     * @param size the size of the histogram
     * @return the implied model
     */
    static StreakStats buildModel(long[] p, int size) {
        // When p[i] differs from p[i + 1], the run ending at i is classed by whether p[i] is
        // nonzero and whether it is longer than three. The last run is recorded after the loop
        // with i = size − 1, so size must be at least 1. Example: {0, 0, 0, 0, 7} gives runs[0] =
        // 1, lengths[0][1] = 4 and lengths[1][0] = 1.
        int runSamesEnd = 0;
        StreakStats model = new StreakStats();
        int[] runs = model.getCounts();
        int[][] pairs = model.getLengths();
        int i;

        for (i = 0; i < size - 1; i++) {
            runSamesEnd++;
            if (p[i] != p[i + 1]) {
                int isSame = Convert2.toInt(p[i] != 0);
                int isLongRun = Convert2.toInt(runSamesEnd > DeflateConstants.THREE);
                runs[isSame] += isLongRun;
                pairs[isSame][isLongRun] += runSamesEnd;
                runSamesEnd = 0;
            }
        }

        runSamesEnd++;
        {
            int isSame = Convert2.toInt(p[i] != 0);
            int isLongRun = Convert2.toInt(runSamesEnd > DeflateConstants.THREE);
            runs[isSame] += isLongRun;
            pairs[isSame][isLongRun] += runSamesEnd;
        }
        return model;
    }

    static double baseCost() {
        return 57 - assumedHuffmanCost;
    }

    private static final double assumedHuffmanCost = 9.10;

    /**
     * Replaces red and blue, in place, by their difference from green modulo 256, keeping alpha
     * and green. Example: 0xFF804020 has green 0x40, so red 0x80 becomes 0x40, blue 0x20 becomes
     * 0xE0, and the result is 0xFF4040E0.
     */
    public static void applySubtractGreen(ArgbStore argb_data, int argb_offset, int num_pixels) {
        int i;
        for (i = 0; i < num_pixels; ++i) {
            int argb = argb_data.get(argb_offset + i);
            int green = (argb >> 8) & 0xFF;
            int newRed = (int) (((argb >> 16) & 0xFF) - green) & 0xFF;
            int newBlue = (int) ((argb & 0xFF) - green) & 0xFF;
            int newArgb = (int) ((argb & 0xFF00FF00L) | (newRed << 16) | (newBlue));
            argb_data.set(argb_offset + i, newArgb);
        }
    }

    /**
     * Applies the transform in place. Red loses multiplyShift(greenToRed, green), and blue loses
     * multiplyShift(greenToBlue, green) and multiplyShift(redToBlue, red), using the red read
     * before its update. Both are cut to 8 bits while alpha and green are kept; the byte casts
     * take only the low byte of each shifted value.
     */
    public static void applyPredictorDiff(ColorTransformElement p, ArgbStore argb_data, int argb_offset, int num_pixels) {
        int i;
        for (i = 0; i < num_pixels; ++i) {
            int argb = argb_data.get(argb_offset + i);
            int green = argb >> 8;
            {
                int red = argb >> 16;
                int new_red = red;
                int new_blue = argb;
                new_red -= LosslessDecoder.multiplyShift(p.greenToRed, ((byte) (green)));
                new_red &= 0xffL;
                new_blue -= LosslessDecoder.multiplyShift(p.greenToBlue, ((byte) (green)));
                new_blue -= LosslessDecoder.multiplyShift(p.redToBlue, ((byte) (red)));
                new_blue &= 0xffL;
                argb = (int) ((argb & 0xff00ff00L) | (new_red << 16) | (new_blue));
            }
            argb_data.set(argb_offset + i, argb);
        }
    }

    private static byte predictPixel(byte ld, byte bd, int value) {
        long color = value;
        color -= (long) LosslessDecoder.multiplyShift(ld, ((byte) (value >> 8)));
        color -= (long) LosslessDecoder.multiplyShift(bd, ((byte) (value >> 16)));
        return (byte) (color & 0xFF);
    }

    private static byte predictByte(byte ad, int value) {
        long color = (value >> 16);
        color -= (long) LosslessDecoder.multiplyShift(ad, ((byte) (value >> 8)));
        return (byte) (color & 0xFF);
    }

    private CostEstimator() {
    }
}
