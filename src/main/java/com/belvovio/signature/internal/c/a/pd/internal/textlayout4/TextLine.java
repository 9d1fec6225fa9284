/*
 * Holds one run of text: the characters appended so far, with their string form cached until the
 * next append, a style made of glyph-op segments, and start and end character offsets. The layout
 * iterator treats both offsets as inclusive.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout4;

import com.belvovio.signature.internal.c.a.pd.internal.glyphs3.DoubleIndexedList;

class TextLine {

    private StringBuilder text = new StringBuilder();
    private DoubleIndexedList style;
    private int startOffset;
    private int endOffset;

    private boolean widthCached = false;
    private double cachedWidth = -Double.MAX_VALUE;

    public TextLine() {
        this.style = new DoubleIndexedList();
        this.startOffset = 0;
        this.endOffset = 0;
    }

    private String cachedText;

    void append(char c) {
        text.append(c);
        // Dropping the cached string makes the next toText call rebuild it from the builder.
        cachedText = null;
    }

    void append(String s) {
        text.append(s);
        cachedText = null;
    }

    String toText() {
        if ( cachedText == null ) {
            cachedText = text.toString();
        }
        return cachedText;
    }

    DoubleIndexedList getStyle() {
        return style;
    }

    void setStyle(DoubleIndexedList o) {
        this.style = o;
    }

    int getStartOffset() {
        return startOffset;
    }

    void setStartOffset(int i) {
        this.startOffset = i;
    }

    int getEndOffset() {
        return endOffset;
    }

    void setEndOffset(int i) {
        this.endOffset = i;
    }

    /**
     * Takes the last op's x at the start offset on the first call and keeps it afterwards, even if
     * the style or offsets later change.
     */
    public double getWidth (){
        if (!widthCached) {
            cachedWidth = getStyle ().getLastOp ().getX (getStartOffset ());
            widthCached = true;
        }
        return cachedWidth;
    }
}
