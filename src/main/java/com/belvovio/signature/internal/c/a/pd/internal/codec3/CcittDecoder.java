/*
 * Turns decoded runs of a bi-level image into ARGB pixels for a rectangular area, written into a
 * buffer the caller supplies. addRun records each run length and, from the area's first line on,
 * writes the part of the run inside the column range at fillIndex, while runPosition tracks the
 * pixel offset in the line. nextLine starts a fresh line. setRunColor ends the line and, through
 * fillLine, fills whole lines with one color up to a target line. decodeLine attaches a new output
 * buffer and, on the area's first line, replays runs already decoded.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class CcittDecoder extends BiLevelState {
    private final int columns;
    private final int rows;
    private final int blackPixels;
    private final int lineWidth;
    private Rectangle2 lineRect;
    private int lineIndex;
    private int runPosition;
    private int targetLine;

    private int[] lineBuffer;
    private int currentColor;
    private int fillIndex;

    public CcittDecoder(Rectangle2 rectangle, int lineWidth, int lineIndex, boolean blackIsOne) {
        super(lineWidth, blackIsOne);

        this.lineRect = new Rectangle2();
        this.lineWidth = lineWidth;
        // columns, rows and blackPixels hold the rectangle's top, left and right. They give the
        // first line written and the column range [rows, blackPixels) taken from each line.
        this.columns = rectangle.getTop();
        this.rows = rectangle.getLeft();
        this.blackPixels = rectangle.getRight();
        this.lineIndex = lineIndex;
        this.currentColor = this.colorPairs[0];
    }

    public boolean isAtLineStart() {
        return this.runPosition == 0;
    }

    public boolean isLineComplete() {
        return this.runPosition >= this.lineWidth;
    }

    public boolean hasMoreRuns() {
        return this.fillIndex < this.lineBuffer.length;
    }

    public int getLineIndex() {
        return this.lineIndex;
    }

    public void decodeLine(int[] buffer, Rectangle2 rectangle) {
        this.lineBuffer = buffer;

        // lineRect keeps the top and left that fillLine reads later.
        rectangle.copyTo(this.lineRect);
        this.fillIndex = 0;

        // Completes any whole-line fill still pending from setRunColor before other pixels are
        // added.
        fillLine();

        // On the first line of the area, copy the already decoded runs past its left edge.
        if ( this.lineIndex == rectangle.getTop() && this.runPosition > rectangle.getLeft() ) {
            int left = rectangle.getLeft();
            int colorIndex = 0;
            int previousRun = 0;
            int count = this.lineBuffer.length - this.fillIndex;
            int length = 0;

            // For example, with left 10 and runs {4, 8, 5}, the first run ends at 4 and is
            // skipped. The second ends at 12 and writes 2 pixels of colorPairs[1]. left then
            // becomes 12, and the third writes 5 pixels of colorPairs[0] when right and the space
            // left allow.
            for (int index = 0; index < this.runs.length; index++) {
                int currentRun = this.runs[index];
                previousRun += currentRun;

                // Zero-length runs write nothing but still toggle the color index below.
                if (currentRun > 0 &&  previousRun > left ) {
                    int color = this.colorPairs[colorIndex];
                    int size = MathHelper.min( MathHelper.min( previousRun, rectangle.getRight() ) - left, count );

                    for (int cnt = 0; cnt < size; cnt++) {
                        this.lineBuffer[this.fillIndex++] = color;
                    }

                    count -= size;
                    if ( count <= 0 || previousRun >= rectangle.getRight() ) {
                        break;
                    }

                    left = previousRun;
                }

                colorIndex = colorIndex + 1;
                if (colorIndex == 2) {
                    colorIndex = 0;
                }

                length += currentRun;
                // Stops after the runs that add up to runPosition, the pixels decoded so far on
                // this line.
                if (length == this.runPosition) {
                    break;
                }
            }
        }
    }

    /**
     * Allocates a new runs array rather than clearing the old one, so an array obtained earlier
     * from getRuns keeps the previous line's runs.
     */
    public void nextLine() {
        this.lineIndex++;
        this.runPosition = 0;
        this.color = 0;
        this.runs = new int[this.runs.length];
        this.position = 0;
    }

    public void setRunColor(int lineIndex, int color) {
        // Closes the current run by adding every pixel left in the line. fillLine then fills with
        // color up to lineIndex.
        this.runs[this.position] += this.lineWidth - this.runPosition;
        this.currentColor = color;
        this.targetLine = lineIndex;

        fillLine();
    }

    public void addRun(int runsCount) {
        // The run slot gets the length clipped to the pixels left in the line, while runPosition
        // below advances by the full runsCount.
        this.runs[this.position] += MathHelper.min(runsCount, this.lineWidth - this.runPosition);

        if (runsCount > 0) {
            if (this.lineIndex >= this.columns) {
                // For example, rows 10, blackPixels 20, runPosition 5 and runsCount 8 give min(13,
                // 20) - max(5, 10) = 3 pixels, columns 10 to 12. A run outside the range gives
                // zero or less and writes nothing.
                int runs = MathHelper.min(
                        runsCount + this.runPosition,
                        this.blackPixels
                ) - MathHelper.max(
                        this.runPosition,
                        this.rows
                );

                // Never writes past the end of the caller's buffer.
                runs = MathHelper.min(this.lineBuffer.length - this.fillIndex, runs);

                if (runs > 0) {
                    int lineIndex = this.colorPairs[this.color];
                    int length = this.fillIndex + runs;

                    while (this.fillIndex < length) {
                        this.lineBuffer[this.fillIndex++] = lineIndex;
                    }
                }
            }

            this.runPosition += runsCount;
        }
    }

    // Fills whole lines up to the target line with the current color.
    private void fillLine() {
        if (this.lineIndex < this.targetLine) {
            int top = this.lineRect.getTop();
            // limit is the pixel count from the area's top to the start of targetLine, at
            // blackPixels - rows pixels per line. For example, top 2, targetLine 5 and width 100
            // give 300.
            int limit = (this.targetLine - top) * (this.blackPixels - this.rows);
            int count = MathHelper.min(limit - this.fillIndex, this.lineBuffer.length - this.fillIndex);

            for (int index = 0; index < count; index++) {
                this.lineBuffer[this.fillIndex++] = this.currentColor;
            }

            this.lineIndex = top + this.fillIndex / (this.blackPixels - this.rows);
            this.runPosition = this.lineRect.getLeft() + this.fillIndex % (this.blackPixels - this.rows);

            // When the fill ends exactly at the start of targetLine, the state is set back to the
            // end of the previous line. runPosition then equals lineWidth, so isLineComplete
            // holds, and the color returns to colorPairs[0].
            if (this.runPosition == this.lineRect.getLeft() && this.targetLine == this.lineIndex) {
                this.lineIndex--;
                this.runPosition = this.lineWidth;
                this.currentColor = this.colorPairs[0];
            }
        }
    }
}
