/*
 * Abstract base for raster images. Subclasses supply width, height, bits per pixel, pixel writing,
 * fill and palette application, and this class builds bounds and size from them. A color-space
 * property calls changing and changed hooks around each update. Static helpers clip rectangles to
 * image and buffer limits and throw when no usable area remains. Disposal drops the parent and
 * color-space references before deferring to the superclass.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.raster.BoundedObject;
import com.belvovio.signature.internal.c.a.pd.internal.raster.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.awt.Color;

// The base class for raster image
public abstract class RasterImage2 extends StreamBackedImage implements BoundedObject {
    //region Fields
    private RasterImage2 parent;
    /**
     * Starts true and is overwritten by disposeCore with its argument.
     */
    private boolean active = true;
    private ColorPalette2 colorSpace;

    //endregion
    //region Constructors
    protected RasterImage2() {
    }

    protected RasterImage2(ColorPalette2 colorSpace) {
        this.colorSpace = colorSpace;
    }

    //endregion
    //region Properties
    public abstract int getBitsPerPixel();

    @Override
    public Rectangle2 getBounds() {
        // Bounds always sit at the origin with the current size, and getSize checks disposal as
        // well.
        checkNotDisposed();
        return new Rectangle2(Point2.getEmpty().copy(), getSize().copy());
    }

    public RasterImage2 getParent() {
        return parent;
    }

    @Override
    public abstract int getHeight();

    public ColorPalette2 getColorSpace() {
        return this.colorSpace;
    }

    /**
     * Compares by reference, so the hooks run only for a different instance. onColorSpaceChanging
     * still sees the old value stored, and onColorSpaceChanged runs after the assignment.
     */
    public void setColorSpace(ColorPalette2 value) {
        if (colorSpace != value) {
            ColorPalette2 originalColorPalette = colorSpace;
            onColorSpaceChanging(originalColorPalette, value);
            colorSpace = value;
            onColorSpaceChanged(originalColorPalette, value);
        }
    }

    @Override
    public Size2 getSize() {
        checkNotDisposed();
        return new Size2(getWidth(), getHeight());
    }

    @Override
    public abstract int getWidth();

    boolean isActive() {
        return this.active;
    }

    void disposeCore(boolean value) {
        active = value;
    }

    public boolean isReadOnly() {
        return false;
    }

    public void onActiveChanged(boolean value) {

    }

    //endregion
    //region Methods

    public int getBackgroundArgb() {
        // Always opaque white. The setter below ignores its value, so a later get still returns
        // white.
        return Color.WHITE.getRGB();
    }

    public void setBackgroundArgb(int value) {
        //do nothing
    }

    /**
     * Intersects the rectangle with (0,0,|width|,|height|) and throws ArgumentException3 when the
     * overlap has zero or negative width or height. For example, a 5x5 rectangle at x=20 on a
     * 20-pixel-wide image has no overlap and throws.
     */
    public static Rectangle2 clipToBounds(Rectangle2 rectangle, int width, int height) {
        final Rectangle2 imageRectangle = new Rectangle2(new Point2(), new Size2(MathHelper.abs(width), MathHelper.abs(height)));
        Rectangle2 results = Rectangle2.intersect(rectangle.copy(), imageRectangle).copy();
        if (results.getWidth() <= 0 || results.getHeight() <= 0) {
            throw new ArgumentException3("The rectangle has no common processing area. Cannot proceed.");
        }
        return results;
    }

    /**
     * After clipping, the buffer must hold at least width*height ints of the clipped area, e.g. a
     * 4x3 result needs 12. Longer buffers are accepted.
     */
    public static Rectangle2 clipToPixelBounds(Rectangle2 rectangle, int[] pixels, int width, int height) {
        if (pixels == null) {
            throw new ArgumentNullException2("pixels");
        }

        Rectangle2 results = clipToBounds(rectangle.copy(), width, height).copy();

        if (pixels.length < results.getWidth() * results.getHeight()) {
            String message = "The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.";

            message = StringHelper.format(message,
                    new Object[]{Integer.valueOf(results.getWidth() * results.getHeight()),
                    Integer.valueOf(pixels.length)});
            throw new ArgumentException3(message);
        }

        return results;
    }

    public void setPixelOn(int x, int y) {
        // Writes the raw pixel value 1 through the subclass's setPixel.
        setPixel(x, y, 1);
    }

    public abstract void setPixel(int x, int y, int pixelValue);

    public abstract void fill(int argb);

    public abstract void applyColorSpace(ColorPalette2 newPalette, boolean copyColors);

    public void setParent(RasterImage2 value) {
        parent = value;
    }

    //endregion
    //region Implementation

    protected Rectangle2 clipToSize(Rectangle2 area) {
        // Clips against this image's own current width and height.
        return clipToBounds(area.copy(), getWidth(), getHeight());
    }

    protected Rectangle2 clipToSize(Rectangle2 area, int[] lineBuffer) {
        return clipToPixelBounds(area.copy(), lineBuffer, getWidth(), getHeight());
    }

    protected void onColorSpaceChanged(ColorPalette2 oldPalette, ColorPalette2 newPalette) {
    }

    protected void onColorSpaceChanging(ColorPalette2 oldPalette, ColorPalette2 newPalette) {
    }

    //endregion
    @Override
    protected void disposeManagedResources() {
        // References are cleared without calling the color-space hooks, then the superclass
        // releases its own resources.
        parent = null;
        colorSpace = null;
        super.disposeManagedResources();
    }
}
