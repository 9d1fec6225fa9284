/*
 * Presents a fixed-size 32-bit raster backed by an inner cached source built from the given image.
 * Construction and setReference both create a CachedRasterSource, convert an image into it and
 * attach it. Region writes and palette changes go through to that inner source, while direct pixel
 * setting, caching, bit-depth, gamma and stream processing throw NotSupportedException2. Width and
 * height are fixed at construction and size every inner source.
 */
package com.belvovio.signature.internal.c.a.a.g.pixels;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.core.base.formats.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageCodec;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.SettingsFactory;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Raster image that keeps its pixels in a cached inner source.
 */
public final class CachedBitmap extends RasterImage3 {
    private ImageCodec innerImage;

    private final int width;
    private final int height;

    public CachedBitmap(RasterImage3 source, int width, int height) {
        // The dimensions must be set before init, because the cached source is sized from them.
        this.width = width;
        this.height = height;

        init(source);
    }

    private void init(RasterImage3 source) {
        ImageCodec cachedSource = null;
        // Cleared only after every step succeeds, so a failure anywhere disposes the half-built
        // source instead of leaving it attached.
        boolean disposeNeeded = true;
        try {
            cachedSource = new CachedRasterSource(this.width, this.height, getRawDataSettings(), getOptions());
            // convert returns the codec that is actually kept, and the disposal check below
            // applies to that returned object.
            cachedSource = ((CachedRasterSource) cachedSource).convert(source);
            this.innerImage = cachedSource;
            attachSource(this.innerImage);

            // With a source, loadFrom calls setReference, which builds the inner source a second
            // time by converting this image.
            if (source != null) {
                loadFrom(source);
            }

            disposeNeeded = false;
        } finally {
            if (disposeNeeded && cachedSource instanceof Disposable) {
                ((Disposable) cachedSource).dispose();
            }
        }
    }

    @Override
    public int getWidth4() {
        return this.width;
    }

    @Override
    public int getHeight4() {
        return this.height;
    }

    @Override
    public int getBitsPerPixel() {
        return 32;
    }

    @Override
    public boolean isCached() {
        throw new NotSupportedException2();}

    @Override
    public void cacheData() {
        throw new NotSupportedException2();
    }

    @Override
    public void setPixel(int x, int y, int value) {
        throw new NotSupportedException2();
    }

    @Override
    public void setBitsPerPixel(int bitsPerPixel) {
        throw new NotSupportedException2();
    }

    @Override
    public void setGamma(float gamma) {
        throw new NotSupportedException2();
    }

    @Override
    protected void processStream(final ColorSpace2 colorSpace) {
        throw new NotSupportedException2();
    }

    @Override
    protected void writeRegion(Rectangle2 d, int[] pixels) {
        // Writes go straight to the inner codec, passing a copy of the rectangle.
        innerImage.writeRegion(d.copy(), pixels);
    }

    @Override
    protected void onPaletteChanged(Palette oldPalette, Palette newPalette) {
        // The inner source receives the new palette before the base class handles the change.
        innerImage.setPalette(newPalette);
        super.onPaletteChanged(oldPalette, newPalette);
    }

    /**
     Sets the reference and rebuilds the inner cached source.
     */
    @Override
    public void setReference(Object value) {
        // A LoadContext is unwrapped to its tag, so the base stores the tag and not the context.
        if(TypeUtils.isInstance(value, LoadContext.class)){
            value=  ((LoadContext) value).getTag();
        }
        super.setReference(value);


        ImageCodec cachedSource = null;
        boolean disposeNeeded = true;
        try {
            cachedSource = new CachedRasterSource(this.width, this.height, getRawDataSettings(), getOptions());
            // Unlike init, this converts the current image rather than an external source, and the
            // result replaces the previous inner codec.
            cachedSource = ((CachedRasterSource) cachedSource).convert(this);
            this.innerImage = cachedSource;
            attachSource(this.innerImage);

            disposeNeeded = false;
        } finally {
            if (disposeNeeded && cachedSource instanceof Disposable) {
                ((Disposable) cachedSource).dispose();
            }
        }
    }

    private void loadFrom(Image2 image) {
        // Passes the image's root value through setReference, which also rebuilds the inner
        // source.
        setReference(SettingsFactory.getRootValue(image));

    }
}
