package com.belvovio.signature.internal.lzw;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.Rect2;

/**
 * Scanline encoder.
 * Tracks alternating runs along rows and writes the matching
 * symbol values into a sample buffer clipped to a rectangle.
 */
public class ScanlineEncoder extends ParityCycler {

    /**
     * Row length; a row position at or past it counts as complete.
     */
    private final int symbolCount;

    // ==========================================================
    // Run tracking
    // ==========================================================

    /**
     * Position reached in the current row.
     */
    private int remaining;

    /**
     * Value written while filling up to the target row.
     */
    private int fillValue;

    /**
     * Row up to which fillToTarget writes fill values.
     */
    private int targetLevel;

    /**
     * Current row. Incremented by resetRow.
     */
    private int currentLevel;

    // ==========================================================
    // Bounds
    // ==========================================================

    /**
     * Copy of the rectangle given to fillSamples.
     */
    private Rect2 cursor;

    /**
     * First row from which samples are written.
     */
    private final int minSpan;

    /**
     * Left column of the bounds.
     */
    private final int maxSpan;

    /**
     * Right column of the bounds.
     */
    private final int spanStep;

    // ==========================================================
    // Sample output
    // ==========================================================

    private int[] samples;

    /**
     * Current write position within the sample array.
     */
    private int writePos;

    // ==========================================================
    // Construction
    // ==========================================================

    /**
     * Initializes the encoder with bounds, row length,
     * starting row, and polarity.
     *
     * @param bounds rectangle the written samples are clipped to
     * @param symbolCount row length
     * @param startLevel initial row
     * @param polarityFlag selects the order of the symbols and levels
     */
    public ScanlineEncoder(Rect2 bounds, int symbolCount, int startLevel, boolean polarityFlag) {
        super(symbolCount, polarityFlag);
        this.cursor = new Rect2();
        this.symbolCount = symbolCount;
        // minSpan is the top row, spanStep the left column and maxSpan the right column; the row
        // width is maxSpan - spanStep, which must be above 0 or fillToTarget divides by zero.
        this.minSpan = bounds.getTop();
        this.spanStep = bounds.getLeft();
        this.maxSpan = bounds.getRight();
        this.currentLevel = startLevel;
        // Starts with the first symbol, the one at parity index 0.
        this.fillValue = symbols[0];
    }

    // ==========================================================
    // Accessors
    // ==========================================================

    /**
     * True at the start of a row.
     */
    public final boolean atRunStart() {
        return remaining == 0;
    }

    /**
     * True when the row position has reached the row length.
     */
    public final boolean isRunComplete() {
        // The row position can pass symbolCount, because extendRun adds the full count.
        return remaining >= symbolCount;
    }

    /**
     * True when more sample slots are available.
     */
    public final boolean hasMoreSamples() {
        // fillSamples must run first; until then samples is null.
        return writePos < samples.length;
    }

    /**
     * Current row.
     */
    public final int getCurrentLevel() {
        return currentLevel;
    }

    // ==========================================================
    // Sample output
    // ==========================================================

    /**
     * Assigns a sample buffer and the rectangle to clip to, fills up to the target row,
     * and, when already inside the first row past its left edge, writes the runs
     * recorded so far from the left edge on.
     */
    public final void fillSamples(int[] buffer, Rect2 range) {
        samples = buffer;
        range.copyTo(cursor);
        writePos = 0;
        fillToTarget();

        // Replays the runs already in history from the left edge on. E.g. history {3, 4}, row
        // position 7, left 2: 1 sample of symbol 0, then 4 of symbol 1.
        if (currentLevel == range.getTop() && remaining > range.getLeft()) {
            int col = range.getLeft();
            int histIdx = 0;
            int col2 = 0;
            int margin = samples.length - writePos;
            int col3 = 0;
            for (int idx = 0; idx < history.length; idx++) {
                int run = history[idx];
                int fill;
                col2 += run;
                // Zero-length runs write nothing but still toggle histIdx, so parity stays matched
                // to the run number.
                if (run > 0 && col2 > col) {
                    fill = MathUtil.min(col2 - col, margin);
                    int val = symbols[histIdx];
                    for (int f = 0; f < fill; f++) {
                        samples[writePos++] = val;
                    }
                    margin -= fill;
                    if (margin <= 0) break;
                    col = col2;
                }
                if (++histIdx == 2) histIdx = 0;
                col3 += run;
                // Stops at the current row position; later entries belong to runs not yet reached.
                if (col3 == remaining) break;
            }
        }
    }

    // ==========================================================
    // State transitions
    // ==========================================================

    /**
     * Moves to the next row.
     * Increments currentLevel, zeros remaining,
     * and resets parity, history and run number.
     */
    public final void resetRow() {
        currentLevel++;
        remaining = 0;
        index = 0;
        // A fresh array, so arrays obtained earlier from getHistory keep the finished row.
        history = new int[history.length];
        count = 0;
    }

    /**
     * Adds the rest of the row to the current run, sets the fill value and
     * target row, and fills samples up to that row.
     */
    public final void beginRun(int targetLine, int fillPixel) {
        // Closes the row with the current run; e.g. symbolCount 10 and position 6 adds 4.
        history[count] += symbolCount - remaining;
        fillValue = fillPixel;
        targetLevel = targetLine;
        fillToTarget();
    }

    /**
     * Extends the current run by the given pixel count.
     * Adds to history and, from the first row on, writes the current symbol
     * for the part of the run inside the left and right columns.
     */
    public final void extendRun(int count) {
        // History is capped at the row end (count 5 at position 8 of 10 adds 2), while the
        // position still grows by the full count.
        history[this.count] += MathUtil.min(count, symbolCount - remaining);
        if (count > 0) {
            // Rows above the top row are tracked but never written.
            if (currentLevel >= minSpan) {
                // Overlap of [remaining, remaining + count) with [left, right); e.g. position 2,
                // count 5, left 4, right 10 gives 3. With no overlap it is 0 or less, and nothing
                // is written.
                int span = MathUtil.min(count + remaining, maxSpan) - MathUtil.max(remaining, spanStep);
                int fill = MathUtil.min(samples.length - writePos, span);
                if (fill > 0) {
                    int value = symbols[this.index];
                    int end = writePos + fill;
                    while (writePos < end) {
                        samples[writePos] = value;
                        writePos++;
                    }
                }
            }
            remaining += count;
        }
    }

    /**
     * Writes fillValue up to targetLevel and updates the current row
     * and row position from the number of samples written.
     */
    private void fillToTarget() {
        if (currentLevel < targetLevel) {
            // Row index of the range's top row, not a width.
            int width = cursor.getTop();
            // Samples from the top row through the row before the target, minus those already
            // written, capped by the buffer space; e.g. top 0, target 2, width 5 gives 10 -
            // writePos.
            int fill = MathUtil.min((targetLevel - width) * (maxSpan - spanStep) - writePos, samples.length - writePos);

            for (int f = 0; f < fill; f++) {
                samples[writePos++] = fillValue;
            }

            // E.g. writePos 7, width 5, top 0, left 0 gives row 1 at position 2.
            currentLevel = writePos / (maxSpan - spanStep) + width;
            remaining = writePos % (maxSpan - spanStep) + cursor.getLeft();

            // Landing exactly on the start of the target row is kept as the end of the row before
            // it, and the fill value returns to the first symbol.
            if (remaining == 0 && targetLevel == currentLevel) {
                currentLevel--;
                remaining = symbolCount;
                fillValue = symbols[0];
            }
        }
    }
}
