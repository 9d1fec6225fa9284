/*
 * Style record describing a text frame: a framed flag from bit 15 of the kind, anchor, wrap and
 * rotation ints, a bounds rectangle kept for the record's lifetime, a text string and a byte
 * array. The ints, text and data are stored as given, and text stays null until set.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.imaging.RectangleF2;

public class TextFrameStyle extends StyleBase {
    private int anchor;

    private int wrap;

    private int rotation;

    private RectangleF2 bounds = new RectangleF2();

    private String text;

    private byte[] data;

    public TextFrameStyle(RecordBase record) {
        super(record);
    }

    /**
     * Set whenever the kind is negative, since bit 15 is the short's sign bit.
     */
    public final boolean isFramed() {
        return isFlagSet(15);
    }

    public final int getAnchor() {
        return this.anchor;
    }

    public final void setAnchor(int value) {
        this.anchor = value;
    }

    public final int getWrap() {
        return this.wrap;
    }

    public final void setWrap(int value) {
        this.wrap = value;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setRotation(int value) {
        this.rotation = value;
    }

    public final RectangleF2 getBounds() {
        return this.bounds;
    }

    /**
     * The bounds field is never replaced; this hands it to value.copyTo, so getBounds keeps
     * returning the same instance.
     */
    public final void copyBoundsTo(RectangleF2 value) {
        value.copyTo(this.bounds);
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String value) {
        this.text = value;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }
}
