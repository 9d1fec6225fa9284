/*
 * Rendering options for image output that add a format, a resolution, a data filter and a flag to
 * RenderingOptions. The constructors pass the canvas size and the anti-aliasing setting on to the
 * base class. Format is the only extra value a constructor can set, and constructors that take no
 * format keep the PNG default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering3;

import java.awt.Dimension;

public class ImageOptions extends com.belvovio.signature.internal.c.a.pd.internal.imaging.RenderingOptions {
    private com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat format = com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat.PNG;
    /**
     * Defaults to 96 and is stored by setResolution without any range check.
     */
    private float resolution = 96;
    private BitImageDataFilter filter;
    /**
     * Defaults to false and is stored and returned unchanged.
     */
    private boolean flag;

    /**
     * C'tor
     *
     * @param format setting
     */
    public ImageOptions(com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat format) {
        this.format = format;
    }

    /**
     * The format stays at PNG.
     */
    public ImageOptions(Dimension canvasSize) {
        super(canvasSize);
    }

    public ImageOptions(Dimension canvasSize, com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat format) {
        super(canvasSize);
        this.format = format;
    }

    /**
     * The base constructor takes the anti-aliasing switch first and the size second, the reverse
     * of this constructor's order.
     */
    public ImageOptions(Dimension canvasSize, boolean useAntiAliase) {
        super(useAntiAliase, canvasSize);
    }

    public ImageOptions(com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat format, boolean useAntiAliase) {
        super(useAntiAliase);
        this.format = format;
    }

    public ImageOptions(Dimension canvasSize, com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat format, boolean useAntiAliase) {
        super(useAntiAliase, canvasSize);
        this.format = format;
    }

    public ImageOptions(boolean useAntiAliase) {
        super(useAntiAliase);
    }

    /**
     * Every value keeps its default: PNG, 96, no filter, flag false.
     */
    public ImageOptions() {
    }

    /**
     * Gets the image format.
     *
     * @return the image format.
     */
    public com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat getFormat() {
        return format;
    }

    /**
     * Sets the image format.
     */
    public void setFormat(com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageFormat value) {
        format = value;
    }


    /**
     * Gets an image resolution.
     *
     * @return The image resolution.
     */
    public float getResolution() {
        return resolution;
    }

    /**
     * Sets an image resolution.
     */
    public void setResolution(float value) {
        resolution = value;
    }

    /**
     * Get the image data filter.
     *
     * @return BitImageDataFilter reference.
     */
    public BitImageDataFilter getFilter() {
        return filter;
    }

    /**
     * Set the image data filter.
     *
     * @param newFilter BitImageDataFilter reference.
     */
    public void setFilter(BitImageDataFilter newFilter) {
        // A null filter is stored unchanged.
        filter = newFilter;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean value) {
        this.flag = value;
    }
}
