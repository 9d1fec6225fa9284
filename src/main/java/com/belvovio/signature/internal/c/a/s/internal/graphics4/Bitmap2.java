/*
 * Adapts a RasterImage2 to the Image2 contract: it reports resolution from the wrapped raster and
 * passes disposal and saving on to it. Canvas reads the raster back through getWrapped.
 * Renderer.create reaches getPalette to get a drawing surface over the raster.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Bitmap;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Bitmap2 extends Image2 {
    private RasterImage2 wrapped;

    public Bitmap2(RasterImage2 wrappedImage) {
        this.wrapped = wrappedImage;
    }

    public final RasterImage2 getWrapped() {
        return this.wrapped;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    /**
     * The raster's width is reported here, and getFlags reports its height, while getWidth and
     * getHeight return 0. Canvas reads these two methods as the image size.
     */
    @Override
    public int getPixelFormat() {
        return this.wrapped.getWidth();
    }

    @Override
    public int getFlags() {
        return this.wrapped.getHeight();
    }

    @Override
    public float getHorizontalResolution() {
        return this.wrapped.getHorizontalResolution();
    }

    @Override
    public float getVerticalResolution() {
        return this.wrapped.getVerticalResolution();
    }

    @Override
    public Renderer getPalette() {
        // Each call builds a new Graphics2 over a fresh graphics context, so every caller gets its
        // own renderer.
        return new Graphics2(GraphicsContext.fromImage(this.wrapped));
    }

    @Override
    public void dispose() {
        this.wrapped.dispose();
    }

    @Override
    public void save(Stream2 stream) {
        // Always writes PNG format to the stream.
        this.wrapped.save(stream, ImageFormat2.png());
    }

    @Override
    public Bitmap getBitmap() {
        // Returns the raster itself when it is already a Bitmap. Otherwise every call builds a new
        // Bitmap around it.
        if (TypeHelper.isInstance(this.wrapped, Bitmap.class)) {
            return (Bitmap) this.wrapped;
        }
        return new Bitmap(this.wrapped);
    }

}
