/*
 * Holds a font's integer bounding box (left, bottom, right, top) and its font and encoding names;
 * setters and the encoding-name getter are package-private, so only this package fills or reads
 * those.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

public class FontInfo {
    /**
     * Every field stays 0 or null until a caller in the package sets it.
     */
    private int left;

    public int getLeft() {
        return left;
    }

    void setLeft(int value) {
        left = value;
    }

    private int bottom;

    public int getBottom() {
        return bottom;
    }

    void setBottom(int value) {
        bottom = value;
    }

    private int right;

    public int getRight() {
        return right;
    }

    void setRight(int value) {
        right = value;
    }

    private int top;

    public int getTop() {
        return top;
    }

    void setTop(int value) {
        top = value;
    }

    private String fontName;

    public String getFontName() {
        return fontName;
    }

    void setFontName(String value) {
        fontName = value;
    }

    private String encodingName;

    String getEncodingName() {
        return encodingName;
    }

    void setEncodingName(String value) {
        encodingName = value;
    }
}
