/*
 * Holds the mutable state that TextLayout2 and its line breaker share while the text is split into
 * lines. TextLayout2 fills the fields when layout starts and moves lineStart and lineEnd for each
 * line. It turns the queued segments into boxes before counting the line.
 */
package com.belvovio.signature.internal.c.a.a.g.text;

import com.belvovio.signature.internal.shared.lib.core.sys.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;

import java.util.LinkedList;
import java.util.Queue;

public class LineState {
    public float[] tabStops;
    public String lineText;
    public float maxWidth;
    public float maxHeight;
    public boolean hasTabs;
    public FontDescriptor fontSpec;
    public StringFormat2 layoutOptions;
    public String lineSeparator;
    public String text;
    public float tabOffset;
    /**
     * Package-private queue; TextLayout2.buildLine either polls the single segment or clears the
     * queue after reading several, so it is empty again before the next line.
     */
    Queue<Segment> segments = new LinkedList<Segment>();
    public int lineStart;
    public int lineEnd;
    /**
     * Lines built so far; buildLine increments it and fits raises it only temporarily.
     */
    public int lineCount;

    /**
     * Empty or reversed ranges (start >= end) are dropped, so every queued segment covers at least
     * one character.
     */
    public void addSegment(int start, int end, float width) {
        if (start < end) {
            this.segments.add(new Segment(start, end, width));
        }

    }

    void clearSegments() {
        this.segments.clear();
    }

    public static class Segment {
        /**
         * A segment covers text[start, end) with the given width, matching the substring taken in
         * TextLayout2.buildSegment.
         */
        public int start;
        public int end;
        public float width;

        public Segment(int start, int end, float width) {
            this.start = start;
            this.end = end;
            this.width = width;
        }
    }
}
