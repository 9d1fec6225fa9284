/*
 * Mutable layout cursor shared by the layout engine and its wrapping callbacks. The engine fills
 * in text, font, style, extents and tab stops. A callback advances position and queues break
 * segments, and the engine turns the queued segments into a line and bumps lineCount.
 */
package com.belvovio.signature.internal.c.a.s.internal.textlayout;

import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.drawing8.TextFont;

import java.util.LinkedList;
import java.util.Queue;

public class LayoutState
{
    public String text;

    public TextFont font;

    public StringFormat2 style;

    public float availableWidth;

    public float availableHeight;

    public boolean hasTabs;

    public float startOffset;

    public float[] tabStops;

    public String lineSeparator;

    public int segmentStart;

    public int position;

    /**
     * Segments queued since the last line was built; createLine drains it.
     */
    Queue<Segment> pendingBreaks = new LinkedList<Segment>();

    String segmentText;

    public int lineCount;

    public void addBreak(int start, int end, float width)
    {
        // Empty or inverted ranges are dropped, so every queued segment holds at least one
        // character.
        if (start < end)
            pendingBreaks.add(new Segment(start, end, width));
    }

    void clearBreaks()
    {
        pendingBreaks.clear();
    }

    public static class Segment
    {
        public int start;
        public int end;
        public float width;

        public Segment(int start, int end, float width)
        {
            this.start = start;
            this.end = end;
            this.width = width;
        }
    }
}
