/*
 * Converts a rectangle of packed pixels into the converter's destination format. It then passes
 * the new buffer on to the next sink, with the rectangle and points unchanged.
 */
package com.belvovio.signature.internal.c.a.a.g.stream;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.pixelconvert.AbstractColorConverter;

public class PackedPixelDecoder implements PixelSink {
    private final PixelSink next;
    private final AbstractColorConverter unpacker;

    public PackedPixelDecoder(AbstractColorConverter unpacker, PixelSink next)
    {
        this.unpacker = unpacker;
        this.next = next;
    }

    @Override
    public void process(Rectangle2 rect, byte[] data, Point2 palPoint, Point2 rectOrigin)
    {
        // Whole bytes per pixel times pixel count, with the division done first. For example, 32
        // bits over a 10x4 rectangle gives 4 * 40 = 160 bytes, and a format under 8 bits gives 0.
        byte[] res = new byte[unpacker.getDestFormat().getBitsPerPixel() / 8 * rect.getWidth() * rect.getHeight()];
        unpacker.convert(rect, data, 0, res, 0);
        next.process(rect, res, palPoint, rectOrigin);
    }

    @Override
    public void process(Rectangle2 rect, byte[] data, Point2 palPoint, Point2 rectOrigin, LoadContext context)
    {
        // The load context is dropped here.
        process(rect, data, palPoint, rectOrigin);
    }
}
