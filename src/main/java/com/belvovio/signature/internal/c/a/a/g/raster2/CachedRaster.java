/*
 * Holds pixels for a RasterImage3 in a private int array of width times height, reporting 32 bits
 * per pixel and a cached state. Every constructor chains to the width and height one, which
 * records the size and allocates the array; those taking a source raster then reset the array and
 * load that raster's stream. setPixels writes into the array clipped to the base class bounds,
 * readRawPixels copies out of it, and fetchRegion passes a region-sized buffer through setPixels
 * before handing it to a filter. cacheData and processStream throw NotSupportedException2.
 */
package com.belvovio.signature.internal.c.a.a.g.raster2;

import com.belvovio.signature.internal.thirdparty.imaging.core.engine.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PostProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.io2.ColorSpace2;

@Deprecated
public final class CachedRaster extends RasterImage3 implements PixelFilter, PostProcessor, ImageSource {
    private int[] pixelCache;
    private int cacheWidth;
    private int cacheHeight;

    /**
     * Only the rectangle's width and height are kept; its position is not.
     */
    public CachedRaster(Rectangle2 bounds) {
        this(bounds.getWidth(), bounds.getHeight());
    }

    public CachedRaster(RasterImage3 raster, Rectangle2 bounds) {
        this(bounds.getWidth(), bounds.getHeight());
        initFrom(raster);
    }

    public CachedRaster(RasterImage3 raster, int width, int height) {
        this(width, height);
        initFrom(raster);
    }

    /**
     * The size fields are set before allocateCache, since it sizes the array from getWidth4 and
     * getHeight4, which return them.
     */
    public CachedRaster(int width, int height) {
        cacheWidth = width;
        cacheHeight = height;
        allocateCache();
    }

    @Override
    public int getBitsPerPixel() {
        return 32;
    }

    @Override
    public int getWidth4() {
        return cacheWidth;
    }

    @Override
    public int getHeight4() {
        return cacheHeight;
    }

    @Override
    public final void setPixels(final Rectangle2 position, final int[] colors, final Point2 outputSize, final Point2 outputOffset) {
        // A colors array whose length differs from the position's width times height raises
        // CodecException; otherwise the part of position inside the bounds is copied.
        if (colors.length != position.getWidth() * position.getHeight())
            throw new CodecException("Pixels array length must bu equal to bounds");
        final Rectangle2 targetBounds = Rectangle2.intersect(this.getBounds().copy(), position.copy()).copy();
        PixelOps.copySubArea(pixelCache, this.getBounds().copy(), colors, targetBounds.copy());
    }

    @Override
    public final void fetchRegion(final Rectangle2 region, final PixelFilter filter) {
        final int[] pix = new int[region.getWidth() * region.getHeight()];
        final Point2 point2 = new Point2(this.getBounds().getLeft(), this.getBounds().getTop());
        final Point2 point3 = new Point2(this.getBounds().getRight(), this.getBounds().getBottom());
        this.setPixels(region.copy(), pix, point2.copy(), point3.copy());
        final Point2 point4 = new Point2(region.getLeft(), region.getTop());
        final Point2 point5 = new Point2(region.getRight(), region.getBottom());
        filter.setPixels(region.copy(), pix, point4.copy(), point5.copy());
    }

    @Override
    protected void readRawPixels(Rectangle2 rawSrcRect, int[] pixels) {
        PixelOps.copyArea(pixelCache, this.getBounds().copy(), pixels, rawSrcRect.copy());
    }

    private void allocateCache() {
        pixelCache = new int[getWidth4() * getHeight4()];
    }

    /**
     * Replaces the array from the chained constructor with a fresh zero-filled one; a null raster
     * leaves it that way, and a non-null one has its stream loaded through the base class.
     */
    private void initFrom(RasterImage3 ri3) {
        pixelCache = new int[this.getWidth4() * this.getHeight4()];
        if (ri3 != null) this.loadStream(ri3.getStream());
    }

    @Override
    public boolean isCached() {
        return true;
    }

    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(ColorSpace2 source) {
        throw new NotSupportedException2();
    }
}
