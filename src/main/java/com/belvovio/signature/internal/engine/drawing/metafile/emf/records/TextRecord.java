/*
 * Holds text layout numbers (line spacing, tab size and indent), a bounds ByteSink made in the
 * constructor, a text string and a raw byte array, with an enable test on flag bit 15.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public class TextRecord extends BaseRecord {
    private int lineSpacing;
    private int tabSize;
    private int indent;
    /**
     * Assigned only in the constructor, so getBounds never returns null; callers reach its
     * contents through the returned instance or through copyBoundsTo.
     */
    private ByteSink bounds;
    /**
     * Null until setText is called; data is kept as a separate array, and nothing here relates the
     * two.
     */
    private String text;
    private byte[] data;


    public TextRecord(Record source) {
        super(source);
        bounds = new ByteSink();
    }

    public final boolean isEnabled() {
        return hasFlag(0x0F);
    }


    /**
     * Line spacing, tab size and indent start at 0 and take any int, including negatives.
     */
    public final int getLineSpacing() {
        return lineSpacing;
    }

    public final void setLineSpacing(int value) {
        lineSpacing = value;
    }

    public final int getTabSize() {
        return tabSize;
    }

    public final void setTabSize(int value) {
        tabSize = value;
    }

    public final int getIndent() {
        return indent;
    }

    public final void setIndent(int value) {
        indent = value;
    }

    public final ByteSink getBounds() {
        return bounds;
    }

    public final void copyBoundsTo(ByteSink dest) {
        // Calls dest.copyTo with this record's bounds sink, so which side receives data is up to
        // ByteSink.copyTo.
        dest.copyTo(bounds);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final void setData(byte[] value) {
        data = value;
    }
}
