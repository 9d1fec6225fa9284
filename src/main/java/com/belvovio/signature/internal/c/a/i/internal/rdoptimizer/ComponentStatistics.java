/*
 * Collects statistics for one component over a block of pixel positions, with one PixelStatistics
 * per position, created when that position gets its first value. Callers feed values through
 * addValue, read per-position level ranges from getBounds, and use hasCountTotal to check that
 * every position has received the expected number of samples. The position index is passed to
 * PixelStatistics as its channel, so position 0 is the one whose upper bound computeLimit also
 * caps with maxValue.
 */
package com.belvovio.signature.internal.c.a.i.internal.rdoptimizer;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

public class ComponentStatistics {
    /**
     * One slot per pixel position; a slot stays null until that position receives its first value.
     */
    private final PixelStatistics[] pixels;
    private final int componentIndex;

    public ComponentStatistics(int length, int component) {
        this.pixels = new PixelStatistics[length];
        this.componentIndex = component;
    }

    public int getComponentIndex() {
        return componentIndex;
    }

    public void addValue(double value, int pixel) {
        if (pixel > pixels.length) {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }

        if (pixels[pixel] == null) {
            pixels[pixel] = new PixelStatistics(pixel);
        }

        pixels[pixel].addValue(value);
    }

    public PixelStatistics getPixel(int pixel) {
        if (pixel > pixels.length) {
            throw new IndexOutOfRangeException("Pixel number exceeds block size");
        }

        if (pixels[pixel] == null) {
            throw new IndexOutOfRangeException("The statistics for pixel is not ready");
        }

        return pixels[pixel];
    }

    /**
     * Returns two rows: row 0 holds each position's lowest level (minLevel unchanged) and row 1
     * its highest. The highest is raised to at least the lowest so no range is empty; e.g.
     * minLevel 1 with a computed limit of 0 gives the range 1..1. Every position must already hold
     * statistics.
     */
    public int[][] getBounds(int minLevel, int maxLevel, int maxValue) {
        int[][] array = new int[2][];
        array[0] = new int[pixels.length];
        array[1] = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            array[0][i] = pixels[i].identity(minLevel);
            array[1][i] = pixels[i].computeLimit(maxLevel, maxValue);
            if (array[1][i] < array[0][i]) {
                array[1][i] = array[0][i];
            }
        }
        return array;
    }

    /**
     * True only when each position's histogram counts add up to sampleCount. The iterator is
     * disposed even if summing fails.
     */
    public boolean hasCountTotal(int sampleCount) {
        for (PixelStatistics pixelStatistics : this.pixels) {
            int num = 0;
            Iterator it = pixelStatistics.getHistogram().iterator();
            try {
                while (it.hasNext()) {
                    num += ((IntDictionary.IntIntEntry) it.next()).getValue();
                }
            } finally {
                if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                    ((IDisposable) it).dispose();
                }
            }
            if (num != sampleCount) {
                return false;
            }
        }
        return true;
    }
}
