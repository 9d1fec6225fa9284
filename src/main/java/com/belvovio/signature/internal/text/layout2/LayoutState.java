/*
 * Mutable layout cursor shared by TextLayout2 and its line breakers. It holds the text, font,
 * format, box size, tab settings and the current line range. It also queues the width-measured
 * segments a breaker found for the line being built.
 */
package com.belvovio.signature.internal.text.layout2;

import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.StringFormat2;

import java.util.LinkedList;
import java.util.Queue;

public class LayoutState {
    public String text;
    public GraphicsFont font;
    public StringFormat2 format;
    public float width;
    public float height;
    public boolean hasTabs;
    public float tabOffset;
    public float[] tabStops;
    public String lineSeparator;
    public int lineStart;
    public int lineEnd;
    Queue<LayoutState.Segment> segments = new LinkedList<>();
    String lineText;
    public int lineCount;

    /**
     * Queues a segment only when start < end, so empty or inverted ranges never reach line
     * building.
     */
    public void addSegment(int start, int end, float width) {
        if (start < end) {
            segments.add(new LayoutState.Segment(start, end, width));
        }
    }

    void clearSegments() {
        segments.clear();
    }

    public static class Segment {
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
