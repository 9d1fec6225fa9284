/*
 * Value holder for one glyph's code, position (x, y) and size (width, height); the constructor
 * sets every field and there are no setters, only getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class GlyphMetrics2 {
    private long code;
    private int x;
    private int y;
    private int width;
    private int height;

    GlyphMetrics2(long code, int x, int y, int width, int height) {
        this.code = code;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public long getCode() {
        return code;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
