/*
 * Stores font settings as plain fields: name, size, weight, style, character set and alignment. No
 * accessor checks or converts its value. Integer fields start at 0, the size at 0.0 and the name
 * at null until set. Callers interpret the integer codes themselves.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class TextStyle extends Annotated {
    private float size;
    private int fontWeight;
    private int fontStyle;
    private int charSet;
    private int alignment;
    private String fontName;

    public final String getFontName() {
        return fontName;
    }

    public final void setFontName(String value) {
        fontName = value;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final void setAlignment(int value) {
        alignment = value;
    }

    public final int getCharSet() {
        return charSet;
    }

    public final void setCharSet(int value) {
        charSet = value;
    }

    public final int getFontStyle() {
        return fontStyle;
    }

    public final void setFontStyle(int value) {
        fontStyle = value;
    }

    public final int getFontWeight() {
        return fontWeight;
    }

    public final void setFontWeight(int value) {
        fontWeight = value;
    }

    public final float getSize() {
        return size;
    }

    public final void setSize(float value) {
        size = value;
    }
}
