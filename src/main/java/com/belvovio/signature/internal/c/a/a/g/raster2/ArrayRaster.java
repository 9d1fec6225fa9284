/*
 * Keeps a rectangle of pixels as one int per pixel in an array sized by the width and height of
 * its bounds, and serves it through several pixel interfaces. Writes arrive through setPixels,
 * clipped to the bounds; readPixels copies an area back out through PixelOps.copyArea; fetchRegion
 * builds a buffer the size of the requested region, runs it through this object's setPixels and
 * then hands it to the given filter. It reports no alpha and no palette, and saveTo throws
 * NotSupportedException2.
 */
package com.belvovio.signature.internal.c.a.a.g.raster2;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Dimensioned;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PostProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public class ArrayRaster implements Dimensioned, PixelFilter, PostProcessor, ImageSource {
    private Rectangle2 bounds = new Rectangle2();
    private int[] pixels;

    /**
     * Bounds are stored first because allocatePixels reads width and height from them; a 100 by 50
     * rectangle gives a 5000-int array, all zero.
     */
    public ArrayRaster(Rectangle2 bounds) {
        setBounds(bounds);
        allocatePixels();
    }

    @Override
    public final Rectangle2 getBounds() {
        return bounds;
    }

    private void setBounds(Rectangle2 value) {
        bounds = value.copy();
    }


    @Override
    public final int getWidth4() {
        return bounds.getWidth();
    }

    @Override
    public final int getHeight4() {
        return bounds.getHeight();
    }

    @Override
    public final void setPixels(Rectangle2 rectangle2, int[] pix, Point2 offset, Point2 size) {
        // The array must match the rectangle it describes, not the raster: a 4 by 3 rectangle
        // needs exactly 12 ints, otherwise CodecException is thrown before anything is copied.
        if (pix.length != rectangle2.getWidth() * rectangle2.getHeight())
            throw new CodecException("Pixels array length must bu equal to bounds");

        // Only the overlap of this raster's bounds and the given rectangle is copied.
        Rectangle2 targetBounds = Rectangle2.intersect(bounds, rectangle2);
        PixelOps.copySubArea(pixels, bounds, pix, targetBounds);
    }

    @Override
    public final void readPixels(Rectangle2 rectangle2, int[] pixels) {
        PixelOps.copyArea(this.pixels, bounds, pixels, rectangle2);
    }

    private void allocatePixels() {
        pixels = new int[getWidth4() * getHeight4()];
    }


    @Override
    public final boolean hasAlpha() {
        return false;
    }

    @Override
    public final RawDataSettings2 getPalette() {
        return null;
    }

    @Override
    public final void saveTo(Rectangle2 rectangle2, RawDataSettings2 rawDataSettings2, PixelSink pixelSink) {
        throw new NotSupportedException2();
    }

    @Override
    public final void fetchRegion(Rectangle2 rectangle2, PixelFilter pixelFilter) {
        int[] pix = new int[rectangle2.getWidth() * rectangle2.getHeight()];
        setPixels(rectangle2, pix, new Point2(bounds.getLeft(), bounds.getTop()), new Point2(bounds.getRight(), bounds.getBottom()));
        pixelFilter.setPixels(rectangle2, pix, new Point2(rectangle2.getLeft(), rectangle2.getTop()), new Point2(rectangle2.getRight(), rectangle2.getBottom()));
    }
}
