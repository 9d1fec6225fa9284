package com.belvovio.signature.internal.c.a.a.g.raster;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;

/**
 * Represents extended information about locked region of Bitmap.
 */
public class BitmapLockInfo {
    private IntRectangle bitmap;
    private int width;
    /**
     * ConverterFactory switches on this value, and RasterConverter uses it as the format code
     * rather than as a pixel height.
     */
    private int height;

    /**
     * Initializes a new instance of the BitmapLockInfo class.
     *
     * @param bitmap The bitmap.
     * @param width  The width.
     * @param height The height.
     */
    BitmapLockInfo(IntRectangle bitmap, int width, int height) {
        // Package-private, so only this package creates it. The rectangle is stored as given.
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    /**
     * Gets the bitmap.
     *
     * @return IntRectangle.
     */
    public IntRectangle getBitmap() {
        return bitmap;
    }

    /**
     * Gets the width.
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height.
     *
     * @return height
     */
    public int getHeight() {
        return height;
    }
}
