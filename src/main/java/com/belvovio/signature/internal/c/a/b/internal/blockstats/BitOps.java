/*
 * Holds the per-component results of a quantization pass in three dictionaries keyed by component
 * index: the quantized samples, the bits each sample needs and the error of each sample.
 * setComponent fills all three under one index, so the maps stay the same size, and
 * componentCount, which reads the quantized map, also counts the other two. Readers sum the stored
 * arrays to get a component's bits per pixel, total error or PSNR. snapshot builds a copy whose
 * arrays are new.
 */
package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.numerics.SumUtils;
import com.belvovio.signature.internal.raster2.ObjectCloner;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpEmptyException;

import java.util.Iterator;

/**
 * Per color component results: quantized values, bit counts and errors.
 */
@FormatInfoMarker
public class BitOps {

    /**
     * Component index to quantized samples; its size is the component count.
     */
    private final Dictionary2<Integer, int[]> quantizedValues;
    /**
     * Component index to the bits needed by each sample of that component.
     */
    private final Dictionary2<Integer, int[]> bitCounts;
    /**
     * Component index to the error computed for each sample of that component.
     */
    private final Dictionary2<Integer, double[]> errors;

    /**
     * Starts with three empty dictionaries; components are then added through setComponent.
     */
    public BitOps(int capacity) {
        this.quantizedValues = new Dictionary2<Integer, int[]>();
        this.bitCounts = new Dictionary2<Integer, int[]>();
        this.errors = new Dictionary2<Integer, double[]>();
    }

    /**
     * Keeps the three dictionaries as given, so the caller and this object share them.
     */
    private BitOps(Dictionary2<Integer, int[]> quantized, Dictionary2<Integer, int[]> bitsNeeded, Dictionary2<Integer, double[]> parts) {
        this.quantizedValues = quantized;
        this.bitCounts = bitsNeeded;
        this.errors = parts;
    }

    public final int componentCount() {
        return this.quantizedValues.size();
    }

    public static BitOps of(Dictionary2<Integer, int[]> quantized, Dictionary2<Integer, int[]> bitsNeeded, Dictionary2<Integer, double[]> parts) {
        return new BitOps(quantized, bitsNeeded, parts);
    }

    public final BitOps duplicate() {
        return (BitOps) ObjectCloner.deepClone(this);
    }

    /**
     * Copies every array into a new one of the same length, so later writes to this object's
     * arrays do not reach the snapshot; a null array stays null.
     */
    public final Object snapshot() {
        return BitOps.of(copyIntMap(this.quantizedValues), copyIntMap(this.bitCounts), copyDoubleMap(this.errors));
    }

    /**
     * Computes 20·log10(maxUold) − 10·log10(sum of componentErrors); both checks reject inputs
     * whose logarithm would be undefined. For maxUold 255 and errors summing to 100 this gives
     * 48.13 − 20 = 28.13.
     */
    public static double calculatePsnr(double[] componentErrors, int maxUold) {
        if (maxUold <= 0) {
            throw new XmpEmptyException("Maximum sample coefficient should be positive");
        }
        double totalError = SumUtils.sum(componentErrors);
        if (totalError <= 0) {
            throw new XmpEmptyException("Total error should be positive to calculate PSNR");
        }
        return 20.0D * MathUtil.log10(maxUold) - 10.0D * MathUtil.log10(totalError);
    }

    /**
     * Sums the bit counts of one component and divides by quotientScale: counts {3, 5, 8} with
     * scale 4 give 16 / 4 = 4.0. The range check compares against the map size, so components are
     * expected to be keyed 0 to size − 1.
     */
    public final double bitsPerPixel(int colorComponent, int quotientScale) {
        if (quotientScale <= 0) {
            throw new XmpEmptyException("BPP scale coefficient should be positive");
        }
        if (colorComponent < 0 || colorComponent >= this.bitCounts.size()) {
            throw new XmpEmptyException("Color component number is out of range");
        }
        return (double) SumUtils.sumInts(this.bitCounts.get((int) colorComponent)) / quotientScale;
    }

    /**
     * Total of the per-sample errors of one component, the same sum that psnr uses.
     */
    public final double getError(int colorComponent) {
        if (colorComponent < 0 || colorComponent >= this.errors.size()) {
            throw new XmpEmptyException("Color component number is out of range");
        }
        return SumUtils.sum(this.errors.get((int) colorComponent));
    }

    public final int[] getQuantizedValues(int colorComponent) {
        if (colorComponent < 0 || colorComponent >= this.quantizedValues.size()) {
            throw new XmpEmptyException("Color component number is out of range");
        }
        return this.quantizedValues.get((int) colorComponent);
    }

    /**
     * The byte argument is read unsigned (& 0xFF), so component numbers 128 to 255 stay positive.
     * Each int sample is narrowed to its low 8 bits, so 300 becomes 44.
     */
    public final byte[] copyQuantized(byte colorComponent) {
        if ((colorComponent & 0xFF) < 0 || (colorComponent & 0xFF) >= this.quantizedValues.size()) {
            throw new XmpEmptyException("Color component number is out of range");
        }
        byte[] result = new byte[this.quantizedValues.get((int) (colorComponent & 0xFF)).length];
        for (int x = 0; x < result.length; x++) {
            result[x] = (byte) this.quantizedValues.get((int) (colorComponent & 0xFF))[x];
        }
        return result;
    }

    /**
     * Same formula as calculatePsnr, applied to the stored errors of one component; maxUold is
     * checked before the component index.
     */
    public final double psnr(int colorComponent, int maxUold) {
        if (maxUold <= 0) {
            throw new XmpEmptyException("Maximum sample coefficient should be positive");
        }
        if (colorComponent < 0 || colorComponent >= this.errors.size()) {
            throw new XmpEmptyException("Color component number is out of range");
        }
        double totalError = SumUtils.sum(this.errors.get((int) colorComponent));
        if (totalError <= 0) {
            throw new XmpEmptyException("Total error should be positive to calculate PSNR");
        }
        return 20.0D * MathUtil.log10(maxUold) - 10.0D * MathUtil.log10(totalError);
    }

    /**
     * Adds the three arrays under the same index so the dictionaries stay aligned; the readers'
     * range checks only reach indexes below the entry count.
     */
    final void setComponent(int index, int[] quantized, int[] bitsNeeded, double[] errorComputedForEachSample) {
        this.quantizedValues.add((int) index, quantized);
        this.bitCounts.add((int) index, bitsNeeded);
        this.errors.add((int) index, errorComputedForEachSample);
    }

    @SuppressWarnings("unused")
    private <TKey, TValue> Dictionary2<TKey, TValue[]> copyArrays(Class<TKey> tKey, Class<TValue> tValue, Dictionary2<TKey, TValue[]> source) {
        Dictionary2<TKey, TValue[]> target = new Dictionary2<TKey, TValue[]>();

        Iterator<?> it = source.iterator();
        try {
            while (it.hasNext()) {
                BucketEntry kve = (BucketEntry) it.next();
                Object[] Destination = null;
                if (kve.getValue() != null) {
                    Destination = TypeHelper.newArray(tValue, ((Object[]) kve.getValue()).length);
                    DotNetArray.copy((Object[]) kve.getValue(), 0, Destination, 0, Destination.length);
                }
                target.add((TKey) kve.getKey(), (TValue[]) Destination);
            }
        } finally {
            if (TypeHelper.isInstance(it, Releasable.class)) {
                ((Releasable) it).release();
            }
        }

        return target;
    }

    /**
     * Walks the entries and copies each int array with System.arraycopy; keys are kept as they
     * are.
     */
    private Dictionary2<Integer, int[]> copyIntMap(Dictionary2<Integer, int[]> source) {
        Dictionary2<Integer, int[]> destination = new Dictionary2<Integer, int[]>();

        Iterator<?> it = source.iterator();
        while (it.hasNext()) {
            BucketEntry kve = (BucketEntry) it.next();
            int[] newEntry = null;
            if (kve.getValue() != null) {
                newEntry = new int[((int[]) kve.getValue()).length];
                System.arraycopy(kve.getValue(), 0, newEntry, 0, newEntry.length);
            }
            destination.add((Integer) kve.getKey(), newEntry);
        }

        return destination;
    }

    /**
     * Double counterpart of copyIntMap, used for the error map.
     */
    private Dictionary2<Integer, double[]> copyDoubleMap(Dictionary2<Integer, double[]> source) {
        Dictionary2<Integer, double[]> destination = new Dictionary2<Integer, double[]>();

        Iterator<?> it = source.iterator();
        while (it.hasNext()) {
            BucketEntry kve = (BucketEntry) it.next();
            double[] newEntry = null;
            if (kve.getValue() != null) {
                newEntry = new double[((double[]) kve.getValue()).length];
                System.arraycopy(kve.getValue(), 0, newEntry, 0, newEntry.length);
            }
            destination.add((Integer) kve.getKey(), newEntry);
        }

        return destination;
    }
}
