/*
 * Tracks which of two colors the current run uses (black then white, or the reverse) and switches
 * between them each time a run ends. index picks the color and level. total counts completed runs
 * and selects the slot in counts where a subclass accumulates run lengths.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec;

import com.belvovio.signature.internal.imaging.cache.PixelBufferHelper;

import java.awt.Color;

public class ColorCycle {

    protected final int[] colors;
    protected int total;
    protected int[] counts;
    protected int index;
    private final int[] levels;

    public ColorCycle(int size, boolean reverse) {
        if (reverse) {
            this.colors = new int[]{PixelBufferHelper.toArgb(Color.WHITE), PixelBufferHelper.toArgb(Color.BLACK)};
            this.levels = new int[]{25500, 0};
        } else {
            this.colors = new int[]{PixelBufferHelper.toArgb(Color.BLACK), PixelBufferHelper.toArgb(Color.WHITE)};
            this.levels = new int[]{0, 25500};
        }
        counts = new int[size + 1];
    }

    public int getLevel() {
        return levels[index];
    }

    /**
     * Returns the other index without changing state: 0 gives 1 and 1 gives 0.
     */
    public int nextIndex() {
        int nextColorCycleIndex = index + 1;
        if (nextColorCycleIndex > 1) {
            nextColorCycleIndex = 0;
        }
        return nextColorCycleIndex;
    }

    public int getIndex() {
        return index;
    }

    public int[] getCounts() {
        return counts;
    }

    /**
     * Only the color index restarts; total and counts keep their values.
     */
    public void reset() {
        index = 0;
    }

    public void advance() {
        total++;
        index++;
        if (index == 2) {
            index = 0;
        }
    }
}
