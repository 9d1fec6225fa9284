package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

import com.belvovio.signature.internal.barcode.engine.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorConverter;

import java.awt.Color;

/**
 * Run-length helper for bilevel rows. Expose current palette color and level
 * and allow advancing through runs.
 */
public class BilevelRuns {
    /**
     * Palette of colors (black + white)
     */
    protected final int[] palette;

    /**
     * Current row bit runs
     */
    protected int[] runs;

    /**
     * Index of the current run in the row
     */
    protected int totalPos;

    /**
     * Active color index in palette (0/1)
     */
    protected int colorIndex;

    /**
     * Level value for each palette entry
     */
    private final int[] levels;

    /**
     * Palette index 0 is the color of the first run in a row: white when blackIsZero, else black.
     * levels maps the same indices to 0 or 25500.
     */
    public BilevelRuns(int maxRunLength, boolean blackIsZero) {
        if (blackIsZero) {
            palette = new int[] {
                    ColorConverter.toArgb(Color.WHITE),
                    ColorConverter.toArgb(Color.BLACK)
            };
            levels = new int[] {25500, 0};
        } else {
            palette = new int[] {
                    ColorConverter.toArgb(Color.BLACK),
                    ColorConverter.toArgb(Color.WHITE)
            };
            levels = new int[] {0, 25500};
        }
        // One more slot than the maximum run length. A row of n pixels whose first run is empty
        // holds at most n+1 runs.
        runs = new int[maxRunLength + 1];
    }

    public int getCurrentLevel() {
        return levels[colorIndex];
    }

    /**
     * @return New inactive color index
     */
    public int nextColorIndex() {
        // Does not change state. It returns 1 for index 0 and 0 for index 1.
        int index = (colorIndex + 1);
        if (index > 1) {
            index = 0;
        }

        return index;
    }

    /**
     * Active color index in palette (0/1)
     */
    public int getColorIndex() {
        return this.colorIndex;
    }

    public int[] getRuns() {
        return runs;
    }

    public void reset() {
        colorIndex = 0;
    }

    /**
     * Moves to the next run slot and toggles the color, because runs always alternate colors.
     */
    public void advance() {
        totalPos++;
        colorIndex++;
        if (colorIndex == 2)
            colorIndex = 0;
    }
}
