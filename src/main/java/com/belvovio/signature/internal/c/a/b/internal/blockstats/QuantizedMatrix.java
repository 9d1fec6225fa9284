/*
 * For each block position, keeps an integer scaled distortion per quantization parameter, plus a
 * cache of values computed through the inherited getOrCompute for one fixed parameter. setScaled
 * writes a cell, and valuesFor reads one cell per position for a given parameter list. getMax and
 * getSum summarize the whole grid.
 */
package com.belvovio.signature.internal.c.a.b.internal.blockstats;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.caching.ValueCache;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IndexOutOfRangeException2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.numerics.SumUtils;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class QuantizedMatrix extends ValueCache {
    /**
     * Slot count of cache17; only positions up to MAX_CACHE − 2 can be cached, since slot 0 is
     * taken.
     */
    private static final int MAX_CACHE = 5000;
    private final int maxQuant;
    private final int scale;
    /**
     * Created on the first computeCached call; slot 0 holds that call's parameter, and slot p + 1
     * holds the value for position p.
     */
    private double[] cache17;
    private int[][] quantized;
    private int size;

    public QuantizedMatrix(int count, int maxQuant, int scale) {
        this.setQuantized(new int[count][]);
        for (int x = 0; x < count; x++) {
            getQuantized()[x] = new int[maxQuant];
        }

        this.setSize(count);
        this.maxQuant = maxQuant;
        this.scale = scale;
    }

    public final int[][] getQuantized() {
        return quantized;
    }

    private void setQuantized(int[][] value) {
        quantized = value;
    }

    public final int getMax() {
        // Starts from 0, so a grid with no positive cell reports 0.
        int max = 0;

        for (int x = 0; x < DotNetArray.wrap(getQuantized(), 1, true).getLength(0); x++) {
            for (int y = 0; y < getQuantized()[0].length; y++) {
                if (getQuantized()[x][y] > max) {
                    max = getQuantized()[x][y];
                }
            }
        }

        return max;
    }

    public final int getSum() {
        // Summed in int, so a very large total wraps around.
        int sum = 0;
        for (int x = 0; x < DotNetArray.wrap(getQuantized(), 1, true).getLength(0); x++) {
            for (int y = 0; y < getQuantized()[0].length; y++) {
                sum += getQuantized()[x][y];
            }
        }

        return sum;
    }

    public final int getSize() {
        return size;
    }

    private void setSize(int value) {
        size = value;
    }

    public final void setScaled(int pixelNumber, int quantizationParameter, double distortionValue) {
        if (pixelNumber > getSize()) {
            throw new IndexOutOfRangeException2("Pixel number exceeds block size");
        }
        if (quantizationParameter > this.maxQuant) {
            throw new IndexOutOfRangeException2("Quantization value exceeds configured maximum");
        }

        int syn = (int) SumUtils.decrement(quantizationParameter);
        // distortionValue / 64 is double division; a distortion of 128 with scale 10 gives 20.0
        // before castToInt.
        getQuantized()[pixelNumber][syn] = TypeHelper.castToInt(distortionValue / 64 * this.scale, 14);
    }

    // Slot 0 of the cache holds the parameter the cached values belong to
    public final double computeCached(int position, int parameter) {
        // Slot 0 is set only here and never changed, so only calls with the first call's parameter
        // use the cache; calls with any other parameter always compute.
        if (this.cache17 == null) {
            this.cache17 = new double[MAX_CACHE];
            this.cache17[0] = parameter;
        }

        Entropy entropy = new Entropy(position, parameter);
        double value = 0.0D;
        // The stored parameter is read back from a double and compared as an int.
        boolean cacheable = this.cache17.length > position + 1
                && (TypeHelper.castObjectToInt(Double.valueOf(this.cache17[0]), 14) == parameter);

        if (cacheable) {
            value = this.cache17[(int) (position + 1)];
        }

        // A stored 0.0 counts as empty, so a result of exactly 0.0 is recomputed on each call.
        // Example: after a call with position 7 and parameter 3, slot 8 holds the value; a later
        // call with parameter 4 computes anew and stores nothing.
        if (value == 0.0D) {
            value = this.getOrCompute(entropy);

            if (cacheable) {
                this.cache17[(int) (position + 1)] = value;
            }
        }

        return value;
    }

    public final int[] valuesFor(int[] qi) {
        int[] x = new int[qi.length];

        for (int y = 0; y < qi.length; y++) {
            int qr = SumUtils.decrement((int) qi[y]);

            // Positions past getSize or parameters past maxQuant leave 0.
            if (y < getSize() && qr < this.maxQuant) {
                x[y] = getQuantized()[y][qr];
            }
        }

        return x;
    }
}
