/*
 * Walks the positions covered by half-open spans, where span i runs from starts[i] up to but not
 * including ends[i] and is shifted by offset into a window of count positions. valueAt answers
 * insideValue or outsideValue for one position. reset and advance step through covered positions
 * span by span, and seek jumps toward a position. computeBounds supplies the span index range and
 * the first and last covered positions. current and segmentEnd hold window-relative positions,
 * while currentRange indexes the span being walked within firstRange and endRange.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.Arrays;

class SpanCursor extends RangeCursorBase
{
    private final int[] ends;
    /**
     * minIndex and maxIndex are the first and last covered positions, and a maxIndex below 0 means
     * nothing is covered.
     */
    private int minIndex;
    private int maxIndex;
    /**
     * segmentEnd is the exclusive end, relative to the window, of the span being walked.
     */
    private int segmentEnd;
    private int current;

    public SpanCursor(CellValue outside, CellValue value, int limit, int[] starts, int[] ends, int offset,
                      int count, boolean allowOutside, int leftOffset, boolean deep)
    {
        super(outside, value, limit, starts, allowOutside, offset, count, leftOffset, deep,
                computeBounds(starts, ends, offset, count));
        this.ends = ends;
    }

    public SpanCursor(CellValue outside, CellValue value, int limit, int[] starts, int[] ends, int offset,
                      int count, boolean allowOutside, int leftOffset, boolean deep, int[] bounds)
    {
        super(outside, value, limit, starts, allowOutside, offset, count, leftOffset, deep, bounds);
        this.ends = ends;
    }

    /**
     * The ends array is shared with c2, and the walk state is copied so the copy continues from
     * the same position.
     */
    SpanCursor(SpanCursor c2)
    {
        super(c2);
        this.ends = c2.ends;
        this.minIndex = c2.minIndex;
        this.maxIndex = c2.maxIndex;
        this.current = c2.current;
        this.segmentEnd = c2.segmentEnd;
    }

    @Override
    protected void refresh()
    {
        applyBounds(computeBounds(starts, ends, offset, count));
    }

    /**
     * currentRange is set to endRange, the same past-the-end state that seek uses, and segmentEnd
     * is placed one past maxIndex.
     */
    @Override
    protected void applyBounds(int[] computed)
    {
        super.applyBounds(computed);
        this.minIndex = computed[2];
        this.maxIndex = computed[3];

        currentRange = endRange;

        segmentEnd = maxIndex + 1;
    }

    /**
     * The new cursor reads the same arrays with a combined offset and recomputes its own bounds.
     */
    @Override
    protected RangeCursorBase subRange(int offset, int length)
    {
        return new SpanCursor(outsideValue, insideValue, limit, starts, ends, this.offset + offset, length, allowOutside, leftOffset, deep);
    }

    @Override
    public CellIterator copy()
    {
        return new SpanCursor(this);
    }

    @Override
    public CellIterator copyWith(EvalContext context)
    {
        // The context is not used, and the result equals copy().
        return new SpanCursor(this);
    }

    @Override
    public CellValue valueAt(int pos)
    {
        // With no covered positions, every position is outside.
        if (maxIndex < 0) return outsideValue;

        // pos is shifted by offset to match the raw starts and ends for the search below.
        pos = pos + offset;
        if (pos < minIndex || pos > maxIndex) {
            return outsideValue;
        }

        // A single span covers everything between the bounds.
        if (firstRange + 1 == endRange) {
            return insideValue;
        }

        int foundIndex = Arrays.binarySearch(starts, firstRange, firstRange + (endRange - firstRange), pos);
        if (foundIndex > -1) {
            return insideValue;
        }

        // On a miss, the span before the insertion point contains pos when its end lies beyond
        // pos. With starts {2,10} and ends {5,12}, pos 4 is inside (end 5 > 4) and pos 7 is
        // outside.
        foundIndex = -foundIndex - 1;
        if (foundIndex > firstRange && ends[foundIndex - 1] > pos)
        {
            return insideValue;
        }
        return outsideValue;
    }

    @Override
    public void reset()
    {
        currentRange = firstRange;
        if (maxIndex < 0)
        {
            current = 0;

            return;
        }

        // current is placed one before minIndex so that the first advance lands on minIndex.
        current = minIndex - 1;
        // Only with several spans is segmentEnd narrowed to the first span's end. With one span it
        // keeps maxIndex+1 from applyBounds.
        if (firstRange + 1 < endRange)
        {
            segmentEnd = ends[currentRange] - offset;
        }
    }

    @Override
    public boolean advance()
    {
        // With spans {2..5} and {10..12} and offset 0, successive calls visit 2, 3, 4, 10 and 11,
        // then return false.
        current++;
        if (current < segmentEnd)
        {
            return true;
        }

        currentRange++;
        if (currentRange >= endRange)
        {
            return false;
        }

        current = starts[currentRange] - offset;
        segmentEnd = ends[currentRange] - offset;

        return true;
    }

    @Override
    public boolean seek(int pos)
    {
        // Past maxIndex the walk ends in the same state applyBounds leaves.
        if (pos > maxIndex)
        {
            currentRange = endRange;
            return false;
        }

        // With a single span, pos is clamped up to minIndex and segmentEnd is left unchanged.
        if (firstRange + 1 == endRange)
        {
            currentRange = firstRange;
            current = Math.max(minIndex, pos);

            return true;
        }

        if (pos <= minIndex)
        {
            currentRange = firstRange;
            current = minIndex;
            segmentEnd = ends[currentRange] - offset;

            return true;
        }

        // These are fast paths relative to the current span, tried before a binary search.
        if (currentRange < endRange)
        {
            if (pos < segmentEnd)
            {
                if (pos >= starts[currentRange] - offset)
                {
                    current = pos;
                    return true;
                }

                // pos lies in the gap before the current span, so the cursor moves to that span's
                // start, which is after pos.
                if (currentRange == firstRange || pos >= ends[currentRange - 1] - offset)
                {
                    current = starts[currentRange] - offset;
                    return true;
                }

                // pos lies before the current span and past an earlier span's start, so only the
                // earlier spans are searched.
                currentRange = Arrays.binarySearch(starts, firstRange, firstRange + (currentRange - firstRange), pos + offset);
            }
            else if (pos == segmentEnd)
            {
                // pos equals the current span's exclusive end, so the cursor moves to the next
                // span's start.
                currentRange++;
                if (currentRange >= endRange)
                {
                    return false;
                }

                current = starts[currentRange] - offset;
                segmentEnd = ends[currentRange] - offset;

                return true;
            }
            else
            {
                currentRange++;
                if (currentRange == endRange)
                {
                    return false;
                }

                currentRange = Arrays.binarySearch(starts, currentRange, currentRange + (endRange - currentRange), pos + offset);
            }
        }
        else
        {
            // With no current span, the whole span range is searched.
            currentRange = Arrays.binarySearch(starts, firstRange, firstRange + (endRange - firstRange), pos + offset);
        }

        if (currentRange > -1)
        {
            current = starts[currentRange] - offset;
            segmentEnd = ends[currentRange] - offset;

            return true;
        }
        else
        {
            // The search missed, so the preceding span is checked. If it still covers pos the
            // cursor stays there at pos, otherwise it moves to the next span's start. With spans
            // {2..5} and {10..12} and no current span, seeking 3 gives 3 and seeking 7 gives 10.
            currentRange = -currentRange - 1;
            segmentEnd = ends[currentRange - 1] - offset;
            if (segmentEnd > pos)
            {
                currentRange--;
                current = pos;
            }
            else
            {
                current = starts[currentRange] - offset;
                segmentEnd = ends[currentRange] - offset;
            }

            return true;
        }
    }

    @Override
    public int getPosition()
    {
        return current;
    }

    @Override
    public int getMinIndex()
    {
        return minIndex;
    }

    @Override
    public int getMaxIndex()
    {
        return maxIndex;
    }

    /**
     * The result holds, in order, the first span, the end span (exclusive), the first covered
     * position and the last covered position.
     */
    static int[] computeBounds(int[] starts, int[] ends, int offset, int count)
    {
        int[] o = new int[4];
        computeBoundsInto(starts, ends, offset, count, o);
        return o;
    }

    static void computeBoundsInto(int[] data, int[] ends, int offset, int count, int[] o)
    {
        computeRangeBounds(data, offset, count, o);
        // When the window holds no span start, a preceding span that reaches past offset becomes
        // the only span, covering 0 through min(end - offset, count) - 1. A span ending at 8 with
        // offset 4 and count 10 gives last position 3. Otherwise both positions become -1.
        if (o[0] == o[1])
        {
            if (o[0] > 0 && ends[o[0] - 1] > offset)
            {
                o[0]--;
                o[2] = 0;
                o[3] = Math.min(ends[o[0]] - offset, count) - 1;
            }
            else
            {
                o[2] = o[3] = -1;
            }
        }
        else
        {
            // The last position is the last span's end minus offset, capped at count, minus one.
            // Spans {6..9} and {12..20} with offset 4 and count 10 give min(16,10)-1 = 9 and,
            // absent an earlier overlapping span, a first position of 6-4 = 2.
            o[3] = Math.min(ends[o[1] - 1] - offset, count) - 1;
            if (o[0] > 0 && ends[o[0] - 1] > offset)
            {
                o[0]--;
                o[2] = 0;
            }
            else
            {
                o[2] = data[o[0]] - offset;
            }
        }
    }
}
