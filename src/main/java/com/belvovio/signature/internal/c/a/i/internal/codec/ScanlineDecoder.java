/*
 * Turns run lengths of alternating colors into ARGB pixels, one row of width pixels at a time,
 * clipped to a rectangle given at construction. skip writes the visible part of the current run
 * into the caller's buffer and adds the run to the row's lengths. advance, from ColorCycle,
 * switches the color and moves to the next run slot. setTargetAndFill and refill pad whole rows
 * with one color up to a target row, and decodeRow resumes into a new buffer by replaying the runs
 * already counted on the current row.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class ScanlineDecoder extends ColorCycle {
    /**
     * Clip rectangle: rows before lowBits are not written, and columns run from highBits up to but
     * not including stepBits; stepBits must exceed highBits since their difference is a divisor in
     * refill.
     */
    private final int lowBits;
    private final int highBits;
    private final int stepBits;
    private final int width;

    private int row;
    private int pos;
    private Rectangle2 source;
    private int target;
    private int[] buffer;
    private int bufferPos;
    private int fill;

    public ScanlineDecoder(Rectangle2 rect, int bitCount, int startRow, boolean reverse) {
        super(bitCount, reverse);
        this.source = new Rectangle2();
        this.width = bitCount;
        lowBits = rect.getTop();
        highBits = rect.getLeft();
        stepBits = rect.getRight();
        this.row = startRow;
        this.fill = colors[0];
    }

    public boolean isAtRowStart() {
        return pos == 0;
    }

    public boolean isRowComplete() {
        return pos >= width;
    }

    public boolean hasSpace() {
        return bufferPos < buffer.length;
    }

    public int getRow() {
        return row;
    }

    public void decodeRow(int[] buf, Rectangle2 bounds) {
        // The output buffer and bounds are replaced, and writing restarts at index 0.
        buffer = buf;
        bounds.copyTo(source);
        bufferPos = 0;
        refill();
        // Replay happens only when decoding is part way through the top row of the bounds.
        if (
                row != bounds.getTop()
                        || pos <= bounds.getLeft()
        ) {
            return;
        }
        // replay the runs already counted on this row, starting at the left bound
        int leftBound = bounds.getLeft();
        int bufIndex = 0;
        int totalAccum = 0;
        int limit = buffer.length - bufferPos;
        // Example: runs 3 and 4 with pos 7 and left bound 2 write 1 pixel of the first color, then
        // 4 of the second, and stop at 7; zero-length runs still switch colors.
        for (int i = 0; i < counts.length; i++) {
            int runLength = counts[i];
            int runEnd = totalAccum + runLength;
            if (
                    runLength > 0
                            && runEnd > leftBound
            ) {
                int count = MathUtils.min(runEnd - leftBound, limit);
                int color = colors[bufIndex];
                for (int j = 0; j < count; j++) {
                    buffer[bufferPos++] = color;
                }
                limit -= count;
                if (limit <= 0) {
                    return;
                }
                leftBound = runEnd;
            }
            ++bufIndex;
            if (bufIndex == 2) {
                bufIndex = 0;
            }
            totalAccum = runEnd;
            if (totalAccum != pos) {
                continue;
            }
            return;
        }
    }

    public void nextRow() {
        row++;
        pos = 0;
        index = 0;
        // A new array, so the run lengths of the finished row are not changed.
        counts = new int[counts.length];
        total = 0;
    }

    public void setTargetAndFill(int target, int fill) {
        // The unfilled rest of the current row counts toward the current run.
        counts[total] += width - pos;
        this.fill = fill;
        this.target = target;
        refill();
    }

    public void skip(int count) {
        // The run length is clipped to the row end, but pos still advances by the full count.
        counts[total] += MathUtils.min(count, width - pos);
        if (count > 0) {
            if (row >= lowBits) {
                // Overlap of the run's columns with the clip columns: pos 5, count 10 and clip 8
                // to 12 give 12 minus 8, so 4 pixels; a zero or negative result writes nothing.
                int avail = MathUtils.min(count + pos, stepBits) - MathUtils.max(pos, highBits);
                int len = MathUtils.min(buffer.length - bufferPos, avail);
                if (len > 0) {
                    int color = colors[index];
                    for (int i = bufferPos, end = i + len; i < end; i++) {
                        buffer[i] = color;
                    }
                    bufferPos += len;
                }
            }
            pos += count;
        }
    }

    // fills the rows up to the target row with the fill color
    private void refill() {
        if (row < target) {
            int midRow = source.getTop();
            // Pixels still owed up to the target row, counting rows of right minus left pixels
            // from the top of the bounds, capped by free buffer space.
            int avail = MathUtils.min((target - midRow) * (stepBits - highBits) - bufferPos, buffer.length - bufferPos);
            for (int i = 0; i < avail; i++) {
                buffer[bufferPos++] = fill;
            }
            // Position is recomputed from how many pixels are now in the buffer.
            row = midRow + bufferPos / (stepBits - highBits);
            pos = source.getLeft() + bufferPos % (stepBits - highBits);
            // Example: top 2, left 0, rows of 10, target 5 and room for 100 fill 30 pixels and
            // land on row 5, column 0; that start of the target row is then taken as the end of
            // row 4, and the fill returns to the first color.
            if (pos != 0 || target != row) {
                return;
            }
            row--;
            pos = width;
            fill = colors[0];
        }
    }
}
