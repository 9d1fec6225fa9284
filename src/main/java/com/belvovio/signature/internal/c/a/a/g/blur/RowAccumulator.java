/*
 * Keeps four channel sums per column over a vertical window of radius rows and slides that window
 * down one row per processNextRow call. addRangeSums adds the difference between two column
 * entries into a caller's running total, which moves a horizontal window by one column.
 */
package com.belvovio.signature.internal.c.a.a.g.blur;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.flatarrays.IntArray;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.buffers.PixelAccessor;

public class RowAccumulator extends ChannelMath {
    private final int[] sums;
    private final PixelAccessor source;
    private final int radius;
    private final Rectangle2 bounds = new Rectangle2();
    private final int sourceWidth;
    /**
     * Top row of the window the sums cover. It starts at 0 and stops advancing once the row radius
     * below it would fall outside the bounds.
     */
    private int currentRow;

    public RowAccumulator(int[] sums, Rectangle2 boundsCopy, PixelAccessor source, int radius) {
        this.sums = sums;
        this.source = source;
        this.radius = radius;
        boundsCopy.copyTo(this.bounds);
        this.currentRow = 0;
        this.sourceWidth = boundsCopy.getWidth();
    }

    // Moves the column sums down by one row: drops the current top row and adds the row radius below it
    public final void processNextRow() {
        // For example, with height 10 and radius 3, slides happen for currentRow 0 to 6, after
        // which the window stays on rows 7 to 9.
        if (this.currentRow + this.radius >= this.bounds.getHeight()) {
            return;
        }
        int yDelta = this.currentRow * this.sourceWidth;
        int width = this.bounds.getWidth();
        // An IntArray source is read straight from its backing int array; any other accessor goes
        // through get.
        if (this.source instanceof IntArray) {
            int[] pixels = (int[]) this.source.getData();
            for (int i = 0; i < width; i++) {
                int offset = i + yDelta;
                // The pixel at offset leaves the window, and the pixel radius rows below it
                // enters.
                accumulateDelta(pixels[offset], pixels[offset + (this.radius * this.sourceWidth)], this.sums, i);
            }
        } else {
            for (int i = 0; i < width; i++) {
                int offset = i + yDelta;
                accumulateDelta(this.source.get(offset), this.source.get(offset + (this.radius * this.sourceWidth)), this.sums, i);
            }
        }
        this.currentRow++;
    }

    public final void addRangeSums(int fromIndex, int toIndex, int[][] sums) {
        for (int i = 0; i < 4; i++) {
            int delta = this.sums[i + (toIndex << 2)] - this.sums[i + (fromIndex << 2)];
            // A zero difference leaves the total unchanged, so the write is skipped.
            if (delta != 0) {
                int[] target = sums[0];
                target[i] = target[i] + delta;
            }
        }
    }
}
