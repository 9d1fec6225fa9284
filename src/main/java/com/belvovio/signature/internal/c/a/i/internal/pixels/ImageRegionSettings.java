package com.belvovio.signature.internal.c.a.i.internal.pixels;

/// <summary>
/// Stores parameters of the image region that is being copied or loaded from a raster image.
/// </summary>
public class ImageRegionSettings extends Transform {
    /**
     * Values are stored as given with no range checks, and all are zero until set.
     */
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    /**
     * Stride is stored independently of width and depth. Nothing here derives one from another, so
     * callers must keep them consistent.
     */
    private int stride;
    private int depth;

    /// <summary>
    /// Gets or sets the width of the image region.
    /// </summary>
    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    /// <summary>
    /// Gets or sets the height of the image region.
    /// </summary>
    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    /// <summary>
    /// Gets or sets the horizontal offset of the region in the image.
    /// </summary>
    public final int getOffsetX() {
        return offsetX;
    }

    public final void setOffsetX(int value) {
        offsetX = value;
    }

    /// <summary>
    /// Gets or sets the vertical offset of the region in the image.
    /// </summary>
    public final int getOffsetY() {
        return offsetY;
    }

    public final void setOffsetY(int value) {
        offsetY = value;
    }

    /// <summary>
    /// Gets or sets the width of a single scan line in the region.
    /// </summary>
    public final int getStride() {
        return stride;
    }

    public final void setStride(int value) {
        stride = value;
    }

    /// <summary>
    /// Gets or sets the number of bits per pixel in the region.
    /// </summary>
    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int value) {
        depth = value;
    }
}
