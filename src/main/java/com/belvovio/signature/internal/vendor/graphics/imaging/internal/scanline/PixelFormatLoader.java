/*
 * Converts a block of pixels to the converter's destination format and forwards the converted
 * bytes to the wrapped loader. The variant that takes options drops them and uses the
 * four-argument path.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.scanline;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixelconverters.PixelConverter;

public class PixelFormatLoader implements IPartialRawDataLoader {

    private final PixelConverter format;
    private final IPartialRawDataLoader delegate;

    public PixelFormatLoader(PixelConverter format, IPartialRawDataLoader delegate) {
        this.format = format;
        this.delegate = delegate;
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1) {

        // The size is whole bytes per pixel times the pixel count: 24 bits per pixel over a 10 by
        // 2 rectangle gives 3 * 20 = 60 bytes. Both arrays are converted from offset 0.
        byte[] b = new byte[format.getDestFormat().getBitsPerPixel() / 8 * rectangle.getWidth() * rectangle.getHeight()];
        format.convert(rectangle, bs, 0, b, 0);
        delegate.process(rectangle, b, point, point1);
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1, LoadOptions options) {
        process(rectangle, bs, point, point1);
    }
}
