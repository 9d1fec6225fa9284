/*
 * Holds three integer settings for a line end (width, length and style), each writable through a
 * setter, and the no-argument constructor sets all three to -1. copy and cloneT produce a separate
 * instance with the same three values, so changing the copy leaves the original untouched.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Specify the dimensions of the arrowhead to use.
 */
public final class LineEndSize implements IGenericCloneable {
    // Arrowhead Dimensions
    private int length;
    private int width;
    private int style;

    public void setWidth(int value) {
        width = value;
    }

    public void setLength(int value) {
        length = value;
    }

    public void setStyle(int value) {
        style = value;
    }

    private static final KeywordTable names = new KeywordTable
            ("lg", "med", "sm", "arrow", "diamond", "none", "oval", "stealth", "triangle");

    public LineEndSize() {
        this.width = -1;
        this.length = -1;
        this.style = -1;
    }

    /**
     * Stores the values as given, with no range check; copy relies on this width, length, style
     * argument order.
     */
    public LineEndSize(int newWidth, int newLength, int newStyle) {
        this.width = newWidth;
        this.length = newLength;
        this.style = newStyle;
    }

    public LineEndSize copy() {
        return new LineEndSize(this.width, this.length, this.style);
    }

    @Override
    public Object cloneT() {
        return copy();
    }
}
