/*
 * Turns two-color run lengths for successive rows into ARGB pixels for a rectangular output
 * region. addPixels records each run in the inherited runs array and writes the part that falls
 * inside the region's columns. addRun closes the row, then flushRuns fills the buffer with one
 * color up to the start of a target row. fill supplies the output buffer that addPixels and
 * hasRoom read, and replays the current row's runs when the region starts mid-row.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;

public class RunLengthWriter extends TwoColorRun
{
    /**
     * minLength is the first row addPixels writes, maxLength the first column, and limit the
     * column where writing stops, so each buffer row holds limit - maxLength pixels.
     */
    private final int minLength;
    private final int maxLength;
    private final int limit;
    private final int width;
    private int rowIndex;
    private int rowPos;
    private int targetRow;
    private int[] buffer;
    private ColorModel3 rowState = new ColorModel3();
    private int bufferPos;
    private int lastValue;

    public RunLengthWriter(ColorModel3 model, int width, int position, boolean dualColor)
    {
        super(width, dualColor);
        this.width = width;
        minLength = model.getMinimum();
        maxLength = model.getMaximum();
        limit = model.getLimit();
        rowIndex = position;
        lastValue = palette[0];
    }

    public boolean isAtStart()
    {
        return rowPos == 0;
    }

    public boolean isRowFull()
    {
        return rowPos >= width;
    }

    public boolean hasRoom()
    {
        return bufferPos < buffer.length;
    }

    public int getPosition()
    {
        return rowIndex;
    }

    public void nextRow()
    {
        rowIndex++;
        rowPos = 0;
        index = 0;
        runs = new int[runs.length];
        runCount = 0;
    }

    public void addPixels(int numPixels)
    {
        // Records the run clipped to what is left of the row, while rowPos below still advances by
        // the full numPixels.
        runs[runCount] += MathHelper.min(numPixels, (width - rowPos));
        if (numPixels > 0)
        {
            if (rowIndex >= minLength)
            {
                // Clips the span [rowPos, rowPos+numPixels) to the columns [maxLength, limit).
                // With maxLength 10, limit 20, rowPos 5 and 10 pixels, 15-10 = 5 pixels are
                // written, for columns 10 to 14. A run lying wholly left of maxLength writes
                // nothing.
                int run = MathHelper.min(numPixels + rowPos, limit);
                int idx = MathHelper.max(rowPos, maxLength);
                run -= idx;
                int len = MathHelper.min(buffer.length - bufferPos, run);
                if (len > 0)
                {
                    int color = palette[index];
                    int pos = bufferPos;
                    int end = pos + len;
                    while (pos < end)
                    {
                        buffer[bufferPos] = color;
                        bufferPos++;
                        pos++;
                    }
                }
            }
            rowPos += numPixels;
        }
    }

    public void addRun(int pos, int color)
    {
        // Gives the current run the rest of the row before filling up to row pos.
        runs[runCount] += width - rowPos;
        lastValue = color;
        targetRow = pos;
        flushRuns();
    }

    public void fill(int[] buffer, ColorModel3 rowState)
    {
        this.buffer = buffer;
        rowState.copyTo(this.rowState);
        bufferPos = 0;
        flushRuns();
        // Replays the runs already recorded for this row, but only when the region starts on this
        // row and rowPos has passed its start column.
        if (rowIndex == rowState.getMinimum() && rowPos > rowState.getMaximum())
        {
            int limit = rowState.getMaximum();
            int runStart = 0;
            int index = 0;
            int pos = 0;
            int lengthWritten = this.buffer.length - bufferPos;
            for (int i = 0; i < runs.length; i++)
            {
                int extent = runs[i];
                int runEnd = index + extent;
                // Only the part of each run beyond limit and left of the region's right edge is
                // written, and the copy stops at that edge. limit then moves to the run's end, so no
                // pixel is written twice.
                if (extent > 0 && runEnd > limit)
                {
                    int length = MathHelper.min(MathHelper.min(runEnd, rowState.getLimit()) - limit, lengthWritten);
                    int color = palette[pos];
                    for (int j = 0; j < length; j++)
                    {
                        this.buffer[bufferPos++] = color;
                    }
                    lengthWritten -= length;
                    if (lengthWritten <= 0 || runEnd >= rowState.getLimit())
                    {
                        break;
                    }
                    limit = runEnd;
                }
                // Colors alternate starting from palette[0], in the same order that advance flips
                // index.
                if (++pos == 2)
                {
                    pos = 0;
                }
                index = runEnd;
                runStart += extent;
                if (runStart == rowPos)
                {
                    break;
                }
            }
        }
    }

    private void flushRuns()
    {
        if (rowIndex < targetRow)
        {
            int rowStart = rowState.getMinimum();
            // This is the buffer index where targetRow starts. With start row 4, columns 10 to 20
            // and targetRow 7 it is 30, so from bufferPos 5, 25 pixels of lastValue are written.
            int targetPos = (targetRow - rowStart) * (limit - maxLength);
            int length = MathHelper.min(targetPos - bufferPos, buffer.length - bufferPos);
            for (int i = 0; i < length; i++)
            {
                this.buffer[bufferPos++] = lastValue;
            }
            // Row and column are recomputed from how far the buffer got, so a buffer that fills
            // early leaves the writer mid-region. In the example, bufferPos 30 gives row 7.
            rowIndex = (bufferPos / (limit - maxLength)) + rowStart;
            rowPos = (bufferPos % (limit - maxLength)) + rowState.getMaximum();
            // Landing exactly at the start column of the target row is recorded as the end of the
            // previous row, and the color resets to palette[0].
            if (rowPos == rowState.getMaximum() && targetRow == rowIndex)
            {
                rowIndex--;
                rowPos = width;
                lastValue = palette[0];
            }
        }
    }
}
