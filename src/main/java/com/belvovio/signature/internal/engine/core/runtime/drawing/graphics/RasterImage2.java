package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

/**
 * Raster image that holds its pixel array by reference; opaque and visible start false and stride
 * starts at 0.
 */
public class RasterImage2 extends Shape2 {
    int width;
    int height;
    byte[] pixels;
    boolean opaque;
    boolean visible;
    int stride;


    /**
     * Gets width of the represented raster image.
     */
    public int getWidth() {
        return this.width;
    }


    /**
     * Gets height of the represented raster image.
     */
    public int getHeight() {
        return this.height;
    }


    /**
     * Gets array of pixels of {@link RasterImage2}.
     */
    public byte[] getPixels() {
        return this.pixels;
    }


    /**
     * Gets a value indicating whether this image is opaque.
     */
    public boolean isOpaque() {

        return this.opaque;
    }


    /**
     * Sets a value indicating whether this image is opaque.
     */
    public void setOpaque(boolean value) {

        this.opaque = value;
    }


    /**
     * Creates new instance of class {@link RasterImage2} with specified parameters and array of pixels.
     *
     * @param width  Width of the resultant image.
     * @param height Height of the resultant image.
     * @param bytes  array of pixels of resultant image.
     */
    public RasterImage2(int width, int height, byte[] bytes) {
        this.width = width;
        this.height = height;
        this.pixels = bytes;
        this.stride = 0;
    }


    /**
     * Gives the target its own pixel array, so later edits to one image do not reach the other;
     * pixels must not be null here.
     */
    void copyTo(RasterImage2 another) {
        super.copyTo(another);

        another.width = this.width;
        another.height = this.height;
        another.pixels = new byte[this.pixels.length];
        SystemArray.copy(this.pixels, 0, another.pixels, 0, this.pixels.length);
        another.opaque = this.opaque;
        another.visible = this.visible;
        another.stride = this.stride;
    }


    /**
     * Returns copy of this {@link RasterImage2} object.
     *
     * @return Returns copy of this object.
     */
    @Override
    public Object copy() {
        // Unlike copyTo, this copy shares the pixel array with the original and keeps stride at 0.
        RasterImage2 rasterImage2 = new RasterImage2(width, height, pixels);

        // Brings over bounds, position, weight, fill color and spacings from Shape2 and Element2.
        super.copyTo(rasterImage2);

        rasterImage2.opaque = opaque;
        rasterImage2.visible = visible;

        return rasterImage2;
    }
}
