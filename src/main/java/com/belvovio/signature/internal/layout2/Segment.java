/*
 * Extends a group with a start position, length, depth and an optional scaled span. When a span is
 * present, applyScale rescales the start position about the span's start, scales the length and
 * the span's current value, and adds the change in that value to the element's shift. Width and
 * height use the plain element rules of offset and extent.
 */
package com.belvovio.signature.internal.layout2;

import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class Segment extends Group2
{
    private int startPos = 0;
    private int length = 0;
    private ScaledSpan span = null;
    private int depth = 0;

    public Segment()
    {
    }

    public Segment(int from, int to, int current)
    {
        this.span = new ScaledSpan(from, to, current);
    }

    public final int getStartPos()
    {
        return startPos;
    }

    public final void setStartPos(int startPos)
    {
        this.startPos = startPos;
    }

    public final int getLength()
    {
        return length;
    }

    public final void setLength(int length)
    {
        this.length = length;
    }

    public final void setSpanStart(int value)
    {
        // Needs the span created by the three-argument constructor; the no-argument constructor
        // leaves it null.
        span.start = value;
    }

    @Override
    public boolean applyScale(double ratio, int start, int length)
    {
        if (span != null)
        {
            double r = 1.0d;
            // A negative ratio brings in a correction factor from the span's from and to and the
            // passed start and length, inverted depending on whether startPos is negative.
            if (ratio < 0)
            {
                if (this.startPos < 0)
                {
                    r = ((double)span.from / (double)span.to) * ((double)length / (double)start);
                }
                else
                {
                    r = ((double)span.to / (double)span.from) * ((double)start / (double)length);
                }
            }

            // Example: startPos 30, span start 10, ratio 2 and r 1 give (30 - 10) * 2 + 10 = 50.
            this.startPos = TypeHelper.roundToPrecision((this.startPos - span.start) * ratio * r, 14) + span.start;
            this.length = TypeHelper.roundToPrecision(this.length * ratio, 14);

            int old = span.current;
            span.current = TypeHelper.roundToPrecision(span.current * r * ratio, 14);

            addShift(span.current - old);
        }
        return false;
    }

    public final int getDepth()
    {
        return depth;
    }

    public final void setDepth(int value)
    {
        depth = value;
    }

    @Override
    public int getWidth()
    {
        return getOffset();
    }

    @Override
    public int getHeight()
    {
        return getExtent();
    }

    protected static class ScaledSpan extends Scale
    {
        public int start = 0;

        public ScaledSpan(int from, int to, int current)
        {
            super(from, to, current);
        }
    }
}
