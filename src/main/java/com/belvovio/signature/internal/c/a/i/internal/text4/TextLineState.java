/*
 * Mutable state shared by LineLayout and its line builders while one string is broken into lines:
 * the text and format, the bounds, the current line's start and end indices, a count of built
 * lines and a queue of ranges for the line in progress. Builders add ranges for the current line,
 * and LineLayout empties the queue when it turns that line into nodes.
 */
package com.belvovio.signature.internal.c.a.i.internal.text4;

import com.belvovio.signature.internal.graphics.GdiFont;
import com.belvovio.signature.internal.graphics.StringFormat2;

import java.util.LinkedList;
import java.util.Queue;

public class TextLineState {
    public String text;
    public GdiFont font;
    public StringFormat2 layoutOptions;
    public float[] tabStops;
    public float leftIndent;
    public float ascent;
    public float descent;
    public String newline;
    public int startIndex;
    public int endIndex;
    public int lineIndex;
    public boolean hasTabs;
    Queue<TextRange> ranges = new LinkedList<>();
    String currentText;

    /**
     * Empty or reversed ranges are dropped, so a line without content leaves the queue empty, and
     * that ends layout.
     */
    public void addRange(int start, int end, float weight) {
        if (start < end) {
            ranges.add(new TextRange(start, end, weight));
        }
    }

    void clearRanges() {
        ranges.clear();
    }

    public static class TextRange {
        public int start;
        public int end;
        public float weight;

        public TextRange(int start, int end, float weight) {
            this.start = start;
            this.end = end;
            this.weight = weight;
        }
    }
}
