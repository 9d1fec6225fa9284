/*
 * Holds a pixel buffer covering a bounds rectangle and passes it to the owner's apply one strip at
 * a time, while subclasses implement drawRegion. A strip that matches the bounds exactly sends the
 * whole buffer without copying; any other strip gets its rows copied into a new array first.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.drawing.callbacks.ContextCloser;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.core.imaging.engine.internal.drawing4.DrawingImage;

abstract class RegionCopier implements ContextCloser {

    private Rect2 bounds = new Rect2();
    /**
     * Row-major pixels of bounds, with bounds.getWidth() pixels per row, which is the layout
     * decodeStrip indexes by.
     */
    private int[] pixels;
    protected final RasterImageBase owner;

    public RegionCopier(RasterImageBase owner) {
        this.owner = owner;
    }

    protected final Rect2 getBounds() {
        return bounds;
    }

    protected final void copyBoundsTo(Rect2 value) {
        value.copyTo(bounds);
    }

    protected final int[] getPixels() {
        return this.pixels;
    }

    protected final void setPixels(int[] value) {
        this.pixels = value;
    }

    public abstract void drawRegion(Rect2 region, DrawingImage img, int[] pixels);

    public final void decodeStrip(Rect2 strip) {
        int[] stripPixels;
        if ((strip.getLeft() == bounds.getLeft()) && (strip.getTop() == bounds.getTop()) && (strip.getRight() == bounds.getRight()) && (strip.getBottom() == bounds.getBottom())) {
            owner.apply(strip.toRectangle(), getPixels());
        } else {
            try {
                // Multiplying as long keeps the product from wrapping during the multiplication.
                // An ArithmeticOverflowException here is reported as OutOfMemoryException2.
                stripPixels = new int[(int) ((long) strip.getWidth() * strip.getHeight())];
            } catch (ArithmeticOverflowException ex) {
                throw new OutOfMemoryException2();
            }
            // Copy the strip's rows out of the buffered bounds, row by row.
            int[] pixels = getPixels();
            for (int y = strip.getTop(); y < strip.getBottom(); y++) {
                // Offsets follow the row-major layout. With bounds at left 10, top 20, width 100
                // and a strip at left 15, top 22, row 22 starts at 5 + 2 * 100 = 205 in the buffer
                // and at 0 in stripPixels. The strip must lie within bounds, or arraycopy throws.
                System.arraycopy(pixels, strip.getLeft() - bounds.getLeft() + (y - bounds.getTop()) * bounds.getWidth(), stripPixels, (y - strip.getTop()) * strip.getWidth(), strip.getWidth());
            }
            owner.apply(strip.toRectangle(), stripPixels);
        }
    }

}
