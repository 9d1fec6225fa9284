/*
 * Stores a pixel format and derives row stride and total byte size of a rectangle from the
 * subclass's getBytesPerPixel. With the no-argument constructor the format stays null until
 * setFormat is called.
 */
package com.belvovio.signature.internal.imaging.pixels;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PixelSource;
import com.belvovio.signature.internal.c.a.i.internal.formats.PixelFormat;

public abstract class PixelSourceBase implements PixelSource {
    private PixelFormat format;

    protected PixelSourceBase() {
    }

    protected PixelSourceBase(PixelFormat format) {
        this.format = format;
    }

    @Override
    public final PixelFormat getFormat() {
        return format;
    }

    @Override
    public final void setFormat(PixelFormat format) {
        this.format = format;
    }

    @Override
    public abstract void fillRegion(Rectangle rectangle);

    @Override
    public abstract long getBytesPerPixel();

    @Override
    public final long getStride(Rectangle rectangle) {
        // With 4 bytes per pixel and a width of 100, the stride is 400 bytes; getByteCount
        // multiplies that by the height, so a height of 50 gives 20000.
        return getBytesPerPixel() * rectangle.getWidth();
    }

    @Override
    public final long getByteCount(Rectangle rectangle) {
        return getStride(rectangle) * rectangle.getHeight();
    }
}
