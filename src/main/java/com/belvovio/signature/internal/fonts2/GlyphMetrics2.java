package com.belvovio.signature.internal.fonts2;

/**
 * Bitmap glyph metrics and cursor movement data
 */
public class GlyphMetrics2 extends Glyph {
    /**
     * Data length for each glyph index
     */
    private int dataLength;

    /**
     * GlyphDeltaX
     */
    private short deltaX;

    /**
     * GlyphDeltaY ShiftY
     */
    private short deltaY;

    /**
     * Bitmap width in pixels
     */
    private short bitmapWidth;

    /**
     * Bitmap height in rows
     */
    private short bitmapHeight;

    /**
     * Logical Depth short
     */
    private short depth;


    /**
     * Whether the height value equals the last index of the bitmap (width * height - 1)
     */
    public boolean isLastIndex() {
        if (height == bitmapWidth * bitmapHeight - 1) {
            return true;
        }
        return false;
    }

    /**
     * Glyph width value
     */
    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setWidth(int value) {
        width = value;
    }

    /**
     * Data length for each glyph index
     */
    public int getDataLength() {
        return dataLength;
    }

    public void setDataLength(int value) {
        dataLength = value;
    }

    /**
     * GlyphDeltaX
     */
    public short getDeltaX() {
        return deltaX;
    }

    public void setDeltaX(short value) {
        deltaX = value;
    }

    /**
     * GlyphDeltaY ShiftY
     */
    public short getDeltaY() {
        return deltaY;
    }

    public void setDeltaY(short value) {
        deltaY = value;
    }

    /**
     * Bitmap width in pixels
     */
    public short getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(short value) {
        bitmapWidth = value;
    }

    /**
     * Bitmap height in rows
     */
    public short getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(short value) {
        bitmapHeight = value;
    }

    /**
     * Logical Depth short
     */
    public short getDepth() {
        return depth;
    }

    public void setDepth(short value) {
        depth = value;
    }

    public GlyphMetrics2(int glyphIndex) {
        super(glyphIndex);
    }
}
