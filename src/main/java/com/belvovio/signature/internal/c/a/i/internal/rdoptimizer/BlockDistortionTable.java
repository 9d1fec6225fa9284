/*
 * Holds an integer rate for each block and each quantizer column, filled by setValue from scaled
 * doubles and read back whole through getValues or per block through lookup. RdOptimizer uses
 * getValues as the bit cost of each choice and lookup to total the bits of a traced solution. The
 * class also memoises results of the inherited calculateMutualEntropy in a lazily created array
 * indexed by occurrence count for a single block total. Rows are allocated in the constructor, so
 * the table's shape is fixed once built.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.entropy.EntropyCalculator;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.helpers.MathHelper;

public class BlockDistortionTable extends EntropyCalculator {

    /**
     * Number of memo slots; slot 0 holds the block total, so occurrence counts up to 4998 can be
     * cached.
     */
    private static final int MAX_CACHE_SIZE = 5000;

    private double[] cache;
    private final int[][] values;
    private final int blockCount;
    private final int blockSize;
    private final int quantLevels;

    public BlockDistortionTable(int blockCount, int blockSize, int maxQValue) {
        values = new int[blockCount][];
        for (int i = 0; i < blockCount; i++) {
            getValues()[i] = new int[blockSize];
        }
        this.blockCount = blockCount;
        this.blockSize = blockSize;
        this.quantLevels = maxQValue;
    }

    public int[][] getValues() {
        return values;
    }

    /**
     * Starts from 0, so a table with no rows, or with only negative entries, reports 0.
     */
    public int getMaxValue() {
        int result = 0;
        int[][] values = getValues();
        for (int[] arr : values) {
            for (int i = 0; i < values[0].length; i++) {
                result = arr[i] > result ? arr[i] : result;
            }
        }
        return result;
    }

    public int getSum() {
        int result = 0;
        int[][] values = getValues();
        for (int[] arr : values) {
            for (int i = 0; i < values[0].length; i++) {
                result += arr[i];
            }
        }
        return result;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public void setValue(int pixel, int qCoefficient, double value) {
        if (pixel > blockCount) {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }
        if (qCoefficient > blockSize) {
            throw new IndexOutOfRangeException("Quantization value exceeds configured maximum");
        }

        // Scales the value by quantLevels/64 and truncates toward zero: value 32 with quantLevels
        // 10 gives (32/64)*10 = 5.
        getValues()[pixel][MathHelper.decrementFloor(qCoefficient)] = (int) ((value / 64) * quantLevels);
    }

    public double cachedDistortion(int occurrences, int totalBlocks) {
        if (cache == null) {
            cache = new double[MAX_CACHE_SIZE];
            // The first call fixes the block total in slot 0; later calls with a different total
            // compute every time and never write the memo.
            cache[0] = totalBlocks;
        }

        final BlockOccurrence occurrenceKey = new BlockOccurrence(occurrences, totalBlocks);
        double result = 0;
        // Occurrences 3 maps to slot 4; occurrences of 4999 or more would need slot 5000 or beyond
        // and bypass the memo.
        boolean asCached = cache.length > (occurrences + 1) && (int) cache[0] == totalBlocks;
        if (asCached) {
            result = cache[occurrences + 1];
        }
        // A stored 0 counts as a miss, so zero-entropy results are recomputed on every call.
        if (result == 0) {
            result = calculateMutualEntropy(occurrenceKey);
            if (asCached) {
                cache[occurrences + 1] = result;
            }
        }
        return result;
    }

    /**
     * Looks up integer distortion data by quantization coefficient
     */
    public int[] lookup(int[] quantizers) {
        int[] result = new int[quantizers.length];

        int[][] values = getValues();
        for (int i = 0; i < quantizers.length; i++) {
            final int quantNumber = MathHelper.decrementFloor(quantizers[i]);
            // Entries past the last block or past the row width stay 0 in the result.
            if (i < blockCount && quantNumber < blockSize) {
                result[i] = values[i][quantNumber];
            }
        }
        return result;
    }
}
