package com.belvovio.signature.internal.c.a.b.internal.bitcodec;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.barcode.engine.core.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

/**
 * Expands runs into scanline pixels, row by row.
 */
public class RunScanner extends BilevelRuns {
    private final int minRun;
    private final int maxRun;
    private final int limit;

    /**
     * Expected maximum run length
     */
    private final int width;

    /**
     * Row position in the input image
     */
    private int row;

    /**
     * Position in the current row
     */
    private int runPos;

    /**
     * Row position to decode
     */
    private int targetRow;

    /**
     * Scanline to store data to
     */
    private int[] buffer;

    /**
     * Actual position of data in the scanline buffer accounting for image clipping.
     */
    private Rectangle2 position = new Rectangle2();

    /**
     * Offset of current filling position in the scanline
     */
    private int fillPos;

    /**
     * Color to fill skipped scanline locations
     */
    private int fillColor;

    /**
     * minRun holds the clip top, maxRun the clip left, and limit the clip right. width is the full
     * row length.
     */
    public RunScanner(Rectangle2 bounds, int maxRunLen, int startRow, boolean blackAsZero) {
        super(maxRunLen, blackAsZero);

        width = maxRunLen;
        minRun = bounds.getTop();
        maxRun = bounds.getLeft();
        limit = bounds.getRight();
        row = startRow;
        fillColor = palette[0];
    }

    public boolean isRunStart() {
        return runPos == 0;
    }

    public boolean isRunEnd() {
        // A run is at its end once runPos reaches the full row width.
        return runPos >= width;
    }

    public boolean hasRoom() {
        return fillPos < buffer.length;
    }

    public int getRow() {
        return row;
    }

    public void fillFrom(int[] scanline, Rectangle2 rect) {
        buffer = scanline;
        rect.copyTo(position);

        // row offset inside scanline
        fillPos = 0;
        fillPending();

        // row started in unclipped area, but current run point was moved into clipped region
        if (row == rect.getTop() && runPos > rect.getLeft()) {
            int clippedFrom = rect.getLeft();
            int runColor = 0;
            int pixels = 0;
            int offset = buffer.length - fillPos;
            int counter = 0;

            for (int index = 0; index < runs.length; index++) {
                int count = runs[index];
                int newPixels = count + pixels;
                // Example: runs [3, 4] with clip left 5. The first run ends at 3 and is skipped.
                // The second ends at 7, so 2 pixels of color 1 are written.
                if (count > 0 && newPixels > clippedFrom) {
                    int available = MathUtil.min(MathUtil.min(newPixels, rect.getRight()) - clippedFrom, offset);
                    int brush = palette[runColor];
                    // copy visible part
                    for (int write = 0; write < available; write++) {
                        buffer[fillPos++] = brush;
                    }

                    offset -= available;
                    if (offset <= 0) {
                        break;
                    }

                    // move visibility window
                    clippedFrom = newPixels;
                }
                // The color toggles even for zero-length runs, so run parity matches the palette.
                if (++runColor == 2) {
                    runColor = 0;
                }

                pixels = newPixels;
                counter += count;
                // Stop once the replay has covered exactly runPos pixels.
                if (counter == runPos) {
                    break;
                }
            }
        }
    }

    public void resetRow() {
        row++;
        runPos = 0;
        colorIndex = 0;
        // Starts a new array, so a caller holding the old runs from getRuns keeps them.
        runs = new int[runs.length];
        totalPos = 0;
    }

    public void advanceRow(int scanline, int targetColor) {
        // Closes the current run out to the end of the row before skipping to the target scanline.
        runs[totalPos] += width - runPos;

        fillColor = targetColor;
        targetRow = scanline;

        fillPending();
    }

    public void advance(int pixels) {
        // The run length is clamped to what is left of the row, while runPos still advances by the
        // full pixel count.
        runs[totalPos] += MathUtil.min(pixels, width - runPos);
        if (pixels > 0) {
            // row is inside the clip area
            if (row >= minRun) {
                // part of the run inside the clip area
                int maxPos = MathUtil.min(pixels + runPos, limit);
                int minPos = MathUtil.max(runPos, maxRun);

                int brush = palette[colorIndex];
                int fillLen = MathUtil.min(buffer.length - fillPos, maxPos - minPos);

                if (fillLen > 0) {
                    // copy visible part
                    for (int i = fillPos, l = fillPos + fillLen; i < l; i++) {
                        buffer[i] = brush;
                    }

                    fillPos += fillLen;
                }
            }

            runPos += pixels;
        }
    }

    /**
     * Fill skipped rows with color
     */
    private void fillPending() {
        // Fills the clip area up to targetRow with fillColor, then derives row and runPos from
        // fillPos. Example: render width 100 and fillPos 250 give row clipTop + 2 and runPos left
        // + 50.
        if (row < targetRow) {
            int clipTop = position.getTop();
            int missingArea = targetRow - clipTop;
            int renderArea = limit - maxRun;
            int fillLen = MathUtil.min(missingArea * renderArea - fillPos, buffer.length - fillPos);

            // copy visible part
            for (int index = 0; index < fillLen; index++) {
                buffer[fillPos++] = fillColor;
            }

            row = clipTop + fillPos / renderArea;
            runPos = position.getLeft() + fillPos % renderArea;

            // run should end when current row is done
            if (runPos == position.getLeft() && targetRow == row) {
                row--;
                runPos = width;
                fillColor = palette[0];
            }
        }
    }
}
