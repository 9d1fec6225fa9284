/*
 * Base for images with a width and height given by subclasses, an optional palette and an optional
 * parent. Size and bounds check that the image is not disposed and build their values from
 * getWidth and getHeight, with bounds placed at the origin. The static helpers clip a requested
 * rectangle to an image's area and check that a pixel array is large enough for the clipped
 * region. Disposal drops the parent and palette references before the base cleanup.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentNullException;

import java.awt.Color;

public abstract class ImageBase extends SourceImage {
    private boolean visible = true;
    private ImageBase parent;
    private PixelSource palette;

    protected ImageBase() {
    }

    protected ImageBase(PixelSource palette) {
        this.palette = palette;
    }

    /**
     * Throws if the image is disposed, because ensureNotDisposed runs first.
     */
    public ColorModel3 getBounds() {
        ensureNotDisposed();
        return new ColorModel3(Point2.getZero().duplicate(), getSize().duplicate());
    }

    public ImageBase getParent() {
        return parent;
    }

    public abstract int getHeight();

    public PixelSource getPalette() {
        return palette;
    }

    /**
     * The changing and changed hooks run only when the new palette is a different reference. An
     * equal but separate palette still triggers them.
     */
    public void setPalette(PixelSource value) {
        if (palette != value) {
            PixelSource old = palette;
            onPaletteChanging(old, value);
            palette = value;
            onPaletteChanged(old, value);
        }
    }

    public Size2 getSize() {
        ensureNotDisposed();
        return new Size2(getWidth(), getHeight());
    }

    public abstract int getWidth();

    public boolean isIndexed() {
        return false;
    }

    public int getBackgroundColor() {
        return Color.WHITE.getRGB();
    }

    /**
     * The image area starts at the origin and uses the absolute width and height, so a negative
     * size is treated as its magnitude. An empty or zero-size overlap throws instead of returning.
     */
    public static ColorModel3 intersectArea(ColorModel3 area, int width, int height) {
        ColorModel3 imageArea = new ColorModel3(new Point2(), new Size2(MathHelper.abs(width), MathHelper.abs(height)));
        ColorModel3 intersection = ColorModel3.intersect(area, imageArea);

        if (intersection.getWidth() <= 0 || intersection.getHeight() <= 0)
            throw (new ArgumentException("The rectangle has no common processing area. Cannot proceed."));

        return intersection;
    }

    /**
     * Example: a 30 by 20 intersection needs at least 600 pixels. A longer array is accepted.
     */
    public static ColorModel3 checkPixelArea(ColorModel3 area, int[] pixels, int width, int height) {
        if (pixels == null) {
            throw (new ArgumentNullException("pixels"));
        }

        ColorModel3 intersection = intersectArea(area, width, height);

        if (pixels.length < intersection.getWidth() * intersection.getHeight()) {
            throw (new ArgumentException(StringUtils.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.", new Object[]{intersection.getWidth() * intersection.getHeight(), pixels.length})));
        }
        return intersection;
    }

    public void setParent(ImageBase value) {
        parent = value;
    }

    /**
     * Clips to this image's own width and height and throws like intersectArea when nothing
     * overlaps.
     */
    protected ColorModel3 clipToBounds(ColorModel3 value) {
        return ImageBase.intersectArea(value.duplicate(), getWidth(), getHeight());
    }

    protected void onPaletteChanging(PixelSource oldValue, PixelSource newValue) {

    }

    protected void onPaletteChanged(PixelSource oldValue, PixelSource newValue) {

    }

    /**
     * Clears this class's references before chaining to the base so the source is disposed
     * afterwards.
     */
    @Override
    protected void onDispose() {
        parent = null;
        palette = null;
        super.onDispose();
    }
}
