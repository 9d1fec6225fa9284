/*
 * Keeps per-colour-component arrays of block indices, bit counts and coefficients in three
 * dictionaries keyed by the same component index and filled together by setComponent. Readers
 * check the index against a dictionary count, sum the arrays through MathHelper, and derive bits
 * per pixel, coefficient totals or a byte view of the block indices. copy and deepClone rebuild
 * all three dictionaries with cloned arrays, so the copy's arrays can be changed without touching
 * the original's. computePsnr is a standalone helper for a quality figure.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.shaded.vendor.imaging.coreexceptions.DataMismatchError;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.helpers.MathHelper;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.SerializableAttribute;

@SerializableAttribute
public class ColorComponentData implements DeepCloneable {
    private final IntKeyDictionary<int[]> blockIndices;
    private final IntKeyDictionary<int[]> bitCounts;
    private final IntKeyDictionary<double[]> coefficients;

    private static final String RANGE_ERROR_MESSAGE = "Color component number is out of range";

    public ColorComponentData() {
        blockIndices = new IntKeyDictionary<int[]>();
        bitCounts = new IntKeyDictionary<int[]>();
        coefficients = new IntKeyDictionary<double[]>();
    }

    private ColorComponentData(final IntKeyDictionary<int[]> blockIndices,
                               final IntKeyDictionary<int[]> bitCounts,
                               final IntKeyDictionary<double[]> coefficients) {
        this.blockIndices = blockIndices;
        this.bitCounts = bitCounts;
        this.coefficients = coefficients;
    }

    /**
     * Counts only the block-index dictionary, which setComponent fills in step with the other two.
     */
    public int getComponentCount() {
        return blockIndices.getCount();
    }

    public ColorComponentData copy() {
        final IntKeyDictionary newBlockIndices = cloneTable(blockIndices);
        final IntKeyDictionary newBitCounts = cloneTable(bitCounts);
        final IntKeyDictionary newCoefficients = cloneTable(coefficients);

        return new ColorComponentData(newBlockIndices, newBitCounts, newCoefficients);
    }

    /**
     * Uses the plain sum of rawdata as the MSE term; with peak 255 and a sum of 100 the result is
     * 20*log10(255) - 10*2, about 48.13 - 20 = 28.13.
     */
    public static double computePsnr(final double[] rawdata, final int peak) {
        if (peak <= 0) {
            throw new DataMismatchError("Maximum sample coefficient should be positive");
        }

        final double mse = MathHelper.sumDoubles(rawdata);

        // A zero error sum would send log10 to minus infinity, so identical inputs are rejected
        // rather than given an infinite PSNR.
        if (mse <= 0) {
            throw new DataMismatchError("Total error should be positive to calculate PSNR");
        }

        //PSNR = 20*log10(MAX) - 10*log10(MSE)
        return 20 * MathUtils.log10(peak) - 10 * MathUtils.log10(mse);
    }

    public double bitsPerPixel(final int component, final int sizeSum) {
        if (sizeSum <= 0) {
            throw new DataMismatchError("BPP scale coefficient should be positive");
        }

        // Valid indices run from 0 to one below the dictionary count.
        if (component < 0 || component >= bitCounts.getCount()) {
            throw new DataMismatchError(RANGE_ERROR_MESSAGE);
        }

        // Bit counts {100, 300} with sizeSum 64 give 400 / 64 = 6.25.
        return (double) MathHelper.sumInts(bitCounts.getValue(component)) / sizeSum;
    }

    public double coefficientAt(final int component) {
        if (component < 0 || component >= coefficients.getCount()) {
            throw new DataMismatchError(RANGE_ERROR_MESSAGE);
        }

        return MathHelper.sumDoubles(coefficients.getValue(component));
    }

    public int[] getBlockIndices(final int component) {
        if (component < 0 || component >= blockIndices.getCount()) {
            throw new DataMismatchError(RANGE_ERROR_MESSAGE);
        }

        return blockIndices.getValue(component);
    }

    public byte[] getBytes(final byte component) {
        // Masking reads the byte as unsigned, so component -1 becomes key 255 and is rejected only
        // when fewer than 256 components exist.
        final int key = component & 0xFF;
        if (key >= blockIndices.getCount()) {
            throw new DataMismatchError(RANGE_ERROR_MESSAGE);
        }

        final int[] byteValues = blockIndices.getValue(key);

        final byte[] result = new byte[byteValues.length];
        for (int i1 = 0; i1 < result.length; i1++) {
            // The cast keeps the low 8 bits, so a block index of 300 becomes 44.
            result[i1] = (byte) (byteValues[i1]);
        }
        return result;
    }

    public void setComponent(final int index, final int[] blocks, final int[] bits, final double[] coefficients) {
        blockIndices.add(index, blocks);
        bitCounts.add(index, bits);
        this.coefficients.add(index, coefficients);
    }

    private static <T extends Cloneable> IntKeyDictionary<T> cloneTable(final IntKeyDictionary<T> tableToClone) {
        final IntKeyDictionary newTable = new IntKeyDictionary<T>(tableToClone.getCount());

        for (IntKeyDictionary.Entry entry : tableToClone) {
            T newValue = null;
            final T v2c = (T) entry.getValue();

            // Null values are carried over as null; only int and double arrays are cloned, and any
            // other element type aborts the whole copy.
            if (v2c != null) {
                if (v2c instanceof int[]) {
                    newValue = (T) ((int[]) v2c).clone();
                } else if (v2c instanceof double[]) {
                    newValue = (T) ((double[]) v2c).clone();
                } else {
                    throw new NotSupportedException("Unsupported type : " + v2c.getClass().getName());
                }
            }
            newTable.add(entry.getKey(), newValue);
        }

        return newTable;
    }

    @Override
    public Object deepClone() {
        return this.copy();
    }
}
