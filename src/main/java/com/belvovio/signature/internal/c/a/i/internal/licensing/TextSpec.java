/*
 * Plain holder for a text layout read from a tag, filled field by field by ObjectIds.parseSpec and
 * read back through its getters; text and font name hold the tag's bytes as stored.
 */
package com.belvovio.signature.internal.c.a.i.internal.licensing;

public class TextSpec {
    protected byte[] text;
    protected byte[] fontName;
    protected int width;
    protected int height;
    protected float fontSize;
    protected int alignment;
    protected int lineAlignment;

    public byte[] getText() {
        return text;
    }

    public byte[] getFontName() {
        return fontName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getFontSize() {
        return fontSize;
    }

    public int getAlignment() {
        return alignment;
    }

    public int getLineAlignment() {
        return lineAlignment;
    }
}
