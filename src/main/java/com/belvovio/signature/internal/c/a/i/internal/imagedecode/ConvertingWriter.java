/*
 * Converts an incoming region's pixels through a PixelConverter into a newly allocated buffer,
 * then passes that buffer with the same rectangle and points to the next ColorSpace2.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.pixelconvert2.PixelConverter;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.Point2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.loaders.ColorSpace2;

class ConvertingWriter implements ColorSpace2 {
    private final PixelConverter source;
    private final ColorSpace2 nextWriter;

    public ConvertingWriter(PixelConverter source, ColorSpace2 nextWriter) {
        this.source = source;
        this.nextWriter = nextWriter;
    }

    @Override
    public void process(Rectangle2 rectangle, byte[] target, Point2 canvasSize, Point2 imageSize) {
        // Allocates whole bytes per pixel for every pixel in the rectangle. bitsPerPixel / 8 is
        // integer division, so a 24-bit format gives 3 bytes and a 32-bit format gives 4.
        byte[] buffer = new byte[(source.pixelFormat.getBitsPerPixel() / 8) * rectangle.getWidth() * rectangle.getHeight()];
        source.convert(rectangle.cloneRectangle(), target, 0, buffer, 0);
        nextWriter.process(rectangle.cloneRectangle(), buffer, canvasSize.copy(), imageSize.copy());
    }

    @Override
    public void processWithOptions(Rectangle2 rect, byte[] buffer, Point2 sourceOffset, Point2 size, DecodeOptions options) {
        throw new NotImplementedException();
    }
}
