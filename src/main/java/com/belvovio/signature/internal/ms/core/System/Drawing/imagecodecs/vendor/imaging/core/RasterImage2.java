package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.awt.Color;

public abstract class RasterImage2 extends com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.StreamBackedImage implements com.belvovio.signature.internal.callbacks.ImageInfo {
    private com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2 parent;

    private boolean visible;

    private com.belvovio.signature.internal.callbacks.IndexedPalette palette;

    /**
     * Gets a value indicating the pixel format for this Image.
     */
    public abstract int getBitDepth();

    public com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 getSurface() {
        throwIfDisposed();

        // The surface always starts at the origin and takes its size from getWidth() and
        // getHeight(). Its validity is checked before either is read.
        return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2(
                com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging
                        .core.IntPoint.getEmpty().copy(),
                getSize().copy());
    }

    /**
     * Gets the parent image of this image.
     */
    public RasterImage2 getParent() {
        return this.parent;
    }

    /**
     * Gets the height in pixels of this image.
     */
    public abstract int getHeight();

    /**
     * Gets the palette.
     *
     * @return The palette.
     */
    public com.belvovio.signature.internal.callbacks.IndexedPalette getPalette() {
        return this.palette;
    }

    /**
     * Sets the palette.
     *
     * @param value The palette.
     */
    public void setPalette(com.belvovio.signature.internal.callbacks.IndexedPalette value) {
        // The comparison is by reference, so setting the same instance again fires no callbacks.
        // Null is accepted as either the old or the new value.
        if (this.palette != value) {
            com.belvovio.signature.internal.callbacks.IndexedPalette oldPalette = this.palette;
            // The changing hook runs before the field is assigned, so getPalette() still returns
            // the old palette inside it. The changed hook runs after, when it returns the new one.
            this.onPaletteChanging(oldPalette, value);
            this.palette = value;
            this.onPaletteChanged(oldPalette, value);
        }
    }

    /**
     * Gets the width and height of this RasterImage2
     */
    public com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Size2 getSize() {
        // This checks disposal first, so a disposed image fails here even though width and height
        // are abstract.
        throwIfDisposed();

        return new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Size2(
                getWidth(),
                getHeight());
    }

    /**
     * Gets the width in pixels of this RasterImage2
     */
    public abstract int getWidth();

    protected RasterImage2() {
        // Images start visible. Both constructors set this.
        this.visible = true;
    }

    /**
     * Initializes a new instance of the Image class.
     *
     * @param palette The palette.
     */
    protected RasterImage2(com.belvovio.signature.internal.callbacks.IndexedPalette palette) {
        this.visible = true;
        this.palette = palette;
    }

    /**
     * Gets whether the image is visible.
     *
     * @return The visible.
     */
    boolean isVisible() {
        return this.visible;
    }

    /**
     * Sets whether the image is visible.
     */
    void disposeCore(boolean visible) {
        // This only stores the flag that isVisible() returns; nothing is released here.
        this.visible = visible;
    }

    /**
     * Gets a value indicating whether alpha channel is enabled.
     */
    public boolean hasAlpha() {
        // The base image always reports no alpha, and setAlpha ignores its value. Subclasses that
        // support alpha must override both.
        return false;
    }

    /**
     * Set alpha channel state..
     */
    public void setAlpha(boolean value) {
    }

    /**
     * Get background color
     */
    public int getBackgroundColor() {
        // The base always reports opaque white, and setBackgroundColor ignores its value.
        return Color.WHITE.getRGB();
    }

    public void setBackgroundColor(int value) {
    }

    /*
     * <summary>
     * Intersects the area.
     * </summary>
     * <param name="area">The area.</param>
     * <param name="actualWidth">Actual width of the image.</param>
     * <param name="actualHeight">Actual height of the image.</param>
     * <returns>The resulting area</returns>
     */
    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 intersectArea(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 area,
                                                                                                                                         int actualWidth, int actualHeight) {
        com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 rect = com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2.intersect(
                area.copy(),
                new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2(
                        new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint(),
                        new com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Size2(
                                MathUtil.abs(actualWidth),
                                MathUtil.abs(actualHeight))))
                .copy();

        // Overlap is checked after clipping to the image bounds. A result with zero or negative
        // width or height is rejected with an exception and never returned, so callers always get
        // a non-empty area.
        if ((rect.getWidth() <= 0) || (rect.getHeight() <= 0)) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2(
                    "The rectangle has no common processing area. Cannot proceed.");
        }

        return rect;
    }

    /**
     * Validates the rectangle.
     *
     * @param area   The area.
     * @param pixels The pixels.
     * @return Intersected rectangle
     */
    public static com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 validateArea(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 area,
                                                                                                 int[] pixels, int actualWidth, int actualHeight) {
        // The null check comes before clipping, so a null array fails even when the area has no
        // overlap with the image.
        if (pixels == null) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2("pixels");
        }

        area = intersectArea(area.copy(), actualWidth, actualHeight).copy();
        // Only a short array is rejected, and the check uses the clipped area. For example, a
        // 100x50 area on an 80x40 image clips to 80x40, so 3200 pixels are needed, not 5000. A
        // longer array is accepted.
        if (pixels.length < (area.getWidth() * area.getHeight())) {
            throw new com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2(
                    StringHelper.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.",
                            (area.getWidth() * area.getHeight()), pixels.length));
        }

        return area;
    }

    /**
     * Change the image width and height.
     *
     * @param newWidth  Width of the new image.
     * @param newHeight Height of the new image.
     */
    public void resize(int newWidth, int newHeight) {
        // This delegates with resize type 1.
        resize(newWidth, newHeight, 1);
    }

    /**
     * Change the image width and height using specified resize mode.
     *
     * @param newWidth                   Width of the new image.
     * @param newHeight                  Height of the new image.
     */
    public abstract void resize(int newWidth, int newHeight, int resizeType);

    /**
     * Changes the pixel format of image
     *
     * @param newBitDepth The new bit depth.
     */
    public abstract void setBitDepth(int newBitDepth);

    /**
     * Applies the palette for indexed image
     *
     * @param palette                The palette.
     */
    public abstract void applyPalette(com.belvovio.signature.internal.callbacks.IndexedPalette palette, boolean makeTransparentWhite);

    public void setParent(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2 value) {
        this.parent = value;
    }

    /**
     * Clips the given area to image bounds.
     *
     * @param area The area.
     * @return The intersected rectangle.
     */
    protected com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 clipToBounds(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 area) {
        return intersectArea(area.copy(), getWidth(), getHeight());
    }

    /**
     * Performs the necessary checks for the passed pixels rectangle and color array.
     *
     * @param area   The area.
     * @param pixels The pixels.
     */
    protected com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 clipPixels(com.belvovio.signature.internal.common.ported.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2 area,
                                                                                        int[] pixels) {
        return validateArea(area.copy(), pixels, getWidth(), getHeight());
    }

    /**
     * Called when palette is changing.
     *
     * @param oldPalette The old palette.
     * @param newPalette The new palette.
     */
    protected void onPaletteChanging(com.belvovio.signature.internal.callbacks.IndexedPalette oldPalette, com.belvovio.signature.internal.callbacks.IndexedPalette newPalette) {
    }

    /**
     * Called when palette changed.
     *
     * @param oldPalette The old palette.
     * @param newPalette The new palette.
     */
    protected void onPaletteChanged(com.belvovio.signature.internal.callbacks.IndexedPalette oldPalette, com.belvovio.signature.internal.callbacks.IndexedPalette newPalette) {
    }

    /**
     * Releases managed resources.
     */
    @Override
    protected void releaseManaged() {
        // References are cleared before the base release runs.
        this.parent = null;
        this.palette = null;
        super.releaseManaged();
    }
}
