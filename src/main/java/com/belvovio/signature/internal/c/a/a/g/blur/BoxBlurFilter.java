/*
 * Box-blurs a rectangle of ARGB pixels by keeping running per-channel sums instead of re-adding
 * every window. blurInto builds two tables over the copied bounds: column sums over the first
 * radiusY rows, which a RowAccumulator slides down after each output row, and row sums over the
 * first radiusX pixels, kept in IntegralSums. applyBlur starts from the top-left window, moves it
 * down with the row table and right with the column table, and writes each scaled sum to the
 * destination.
 */
package com.belvovio.signature.internal.c.a.a.g.blur;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.lib.drawing.engine.buffers.PixelAccessor;
import com.belvovio.signature.internal.imaging.engine.core.impl.models.Model;

public class BoxBlurFilter extends RectangularBlurBase {
    private final int radiusX;
    private final int radiusY;
    /**
     * A channel sum becomes an output value as sum * multiplier >> shift. A shift of zero or less
     * makes applyBlur copy source pixels unchanged.
     */
    private final int multiplier;
    private final int shift;

    public BoxBlurFilter(int radX, int radY, int multiplier, int shift) {
        super(new Model());
        this.radiusX = radX;
        this.radiusY = radY;
        this.multiplier = multiplier;
        this.shift = shift;
    }

    @Override
    protected void blurInto(PixelAccessor source, PixelAccessor destination) {
        RowAccumulator accumulator = null;
        IntegralSums sums = null;
        Rectangle2 boundsCopy = copyBounds();
        // These one-element arrays act as out parameters, so prepareBlurState can hand back the
        // accumulator and the row-sum table besides its returned window size.
        RowAccumulator[] rows = {accumulator};
        IntegralSums[] sumHolder = {sums};
        Size2 partSize = prepareBlurState(source, boundsCopy, rows, sumHolder);
        // The initial window sum has to exist before applyBlur starts, since applyBlur only ever
        // adds differences to it.
        applyBlur(destination, source, boundsCopy, rows[0], sumHolder[0], sumInitialWindow(source, boundsCopy, partSize));
    }

    private Size2 prepareBlurState(PixelAccessor source, Rectangle2 boundsCopy, RowAccumulator[] rows, IntegralSums[] sumHolder) {
        // Both tables use four ints per entry in alpha, red, green, blue order: one entry per
        // column in columns, one per row in rowsSums.
        int[] columns = new int[boundsCopy.getWidth() << 2];
        int[] rowsSums = new int[boundsCopy.getHeight() << 2];
        // Window sizes are clamped to the bounds, so the loops never read past the last row or
        // column. For example, radiusY 5 on a 3-row region gives partHeight 3.
        int partHeight = Math.min(this.radiusY, boundsCopy.getHeight());
        int partWidth = Math.min(this.radiusX, boundsCopy.getWidth());
        int step = boundsCopy.getWidth();
        // The first pass adds the first partHeight rows into every column sum, and adds the first
        // partWidth pixels of those rows into their row sums.
        for (int y = 0; y < partHeight; y++) {
            int bound = y * step;
            for (int x = 0; x < step; x++) {
                int pixel = source.get(bound + x);
                int alphaIndex = x << 2;
                int redIndex = alphaIndex + 1;
                columns[alphaIndex] = columns[alphaIndex] + (((pixel >> 24) & 255) & 255);
                int greenIndex = redIndex + 1;
                columns[redIndex] = columns[redIndex] + (((pixel >> 16) & 255) & 255);
                int blueIndex = greenIndex + 1;
                columns[greenIndex] = columns[greenIndex] + (((pixel >> 8) & 255) & 255);
                columns[blueIndex] = columns[blueIndex] + ((pixel & 255) & 255);
                if (x < partWidth) {
                    int rowAlphaIndex = y << 2;
                    int rowRedIndex = rowAlphaIndex + 1;
                    rowsSums[rowAlphaIndex] = rowsSums[rowAlphaIndex] + (((pixel >> 24) & 255) & 255);
                    int rowGreenIndex = rowRedIndex + 1;
                    rowsSums[rowRedIndex] = rowsSums[rowRedIndex] + (((pixel >> 16) & 255) & 255);
                    int rowBlueIndex = rowGreenIndex + 1;
                    rowsSums[rowGreenIndex] = rowsSums[rowGreenIndex] + (((pixel >> 8) & 255) & 255);
                    rowsSums[rowBlueIndex] = rowsSums[rowBlueIndex] + ((pixel & 255) & 255);
                }
            }
        }
        int height = boundsCopy.getHeight();
        // The second pass completes the row sums for the remaining rows. Column sums stay limited
        // to the first partHeight rows because the accumulator slides them down later.
        for (int y = partHeight; y < height; y++) {
            int bound = y * step;
            for (int x = 0; x < partWidth; x++) {
                int pixel = source.get(bound + x);
                int rowAlphaIndex = y << 2;
                int rowRedIndex = rowAlphaIndex + 1;
                rowsSums[rowAlphaIndex] = rowsSums[rowAlphaIndex] + (((pixel >> 24) & 255) & 255);
                int rowGreenIndex = rowRedIndex + 1;
                rowsSums[rowRedIndex] = rowsSums[rowRedIndex] + (((pixel >> 16) & 255) & 255);
                int rowBlueIndex = rowGreenIndex + 1;
                rowsSums[rowGreenIndex] = rowsSums[rowGreenIndex] + (((pixel >> 8) & 255) & 255);
                rowsSums[rowBlueIndex] = rowsSums[rowBlueIndex] + ((pixel & 255) & 255);
            }
        }
        // The accumulator gets radiusY, not partHeight, as the distance between the row it drops
        // and the row it adds.
        rows[0] = new RowAccumulator(columns, boundsCopy, source, this.radiusY);
        sumHolder[0] = new IntegralSums(rowsSums);
        return new Size2(partWidth, partHeight);
    }

    /**
     * Sums the four channels over the top-left partWidth by partHeight window, which is the
     * starting total for the first output pixel.
     */
    private int[] sumInitialWindow(PixelAccessor source, Rectangle2 boundsCopy, Size2 partSize) {
        int[] sums = new int[4];
        int step = boundsCopy.getWidth();
        int partWidth = partSize.getWidth();
        int partHeight = partSize.getHeight();
        for (int y = 0; y < partHeight; y++) {
            int bound = y * step;
            for (int x = 0; x < partWidth; x++) {
                int pixel = source.get(bound + x);
                sums[0] = sums[0] + (((pixel >> 24) & 255) & 255);
                sums[1] = sums[1] + (((pixel >> 16) & 255) & 255);
                sums[2] = sums[2] + (((pixel >> 8) & 255) & 255);
                sums[3] = sums[3] + ((pixel & 255) & 255);
            }
        }
        return sums;
    }

    /**
     * The window for pixel (x, y) covers columns x to x + radiusX - 1 and rows y to y + radiusY -
     * 1. Once it would pass the right or bottom edge it stops moving, and the last full window is
     * reused.
     */
    private void applyBlur(PixelAccessor destination, PixelAccessor source, Rectangle2 boundsCopy, RowAccumulator rows, IntegralSums sumHolder, int[] sums) {
        int[] inner = new int[4];
        int height = boundsCopy.getHeight();
        int step = boundsCopy.getWidth();
        int y = 0;
        while (y < height) {
            // Slide the vertical window down by one row
            if (y > 0 && y + this.radiusY <= height) {
                // This adds rowSum[y - 1 + radiusY] minus rowSum[y - 1], both limited to the first
                // partWidth columns, so sums keeps the left-edge window of the current row. The
                // callee adds into the held array.
                int[][] holder = {sums};
                sumHolder.addRowRangeSums(y - 1, (y - 1) + this.radiusY, holder);
                sums = holder[0];
            }
            int bound = y * step;
            // inner restarts from the left-edge window on each row, and working on a copy keeps
            // sums intact for the next row's vertical step.
            System.arraycopy(sums, 0, inner, 0, sums.length);
            for (int x = 0; x < step; x++) {
                // Slide the horizontal window right by one column
                if (x > 0 && x + this.radiusX <= step) {
                    int[][] holder = {inner};
                    // This adds colSum[x - 1 + radiusX] minus colSum[x - 1], using column sums the
                    // accumulator keeps aligned with this row's vertical window.
                    rows.addRangeSums(x - 1, (x - 1) + this.radiusX, holder);
                    inner = holder[0];
                }
                if (this.shift > 0) {
                    // Each channel sum is scaled and placed in its byte. For example, an alpha sum
                    // of 900 with multiplier 7282 and shift 16 gives 900 * 7282 >> 16 = 100 in
                    // bits 24 to 31.
                    destination.set(bound + x, (inner[0] * this.multiplier >> this.shift << 24) | (inner[1] * this.multiplier >> this.shift << 16) | (inner[2] * this.multiplier >> this.shift << 8) | (inner[3] * this.multiplier >> this.shift));
                } else {
                    destination.set(bound + x, source.get((y * step) + x));
                }
            }
            // This must run after the row's last pixel, because every pixel of the row reads the
            // column sums before they slide to the next row's window.
            rows.processNextRow();
            y++;
        }
    }
}
