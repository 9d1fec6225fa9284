/*
 * Base for formats that store one 16-bit value per pixel. Subclasses supply mapPixel to turn ARGB
 * into that value; writePixel emits it low byte first, and the throwInvalidFormat visitor reads
 * raster values, truncates them to short and writes them the same way.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.drawing8.Bitmap2;

public abstract class ShortPixels extends ByteBitmapLocker
{
    protected ShortPixels(Bitmap2 img, ImageRegion region){
        super(img, region);
    }

    @Override
    protected RasterWalker.BlockVisitor throwInvalidFormat() {
        final ShortPixels parent = this;
        return new RasterWalker.BlockVisitor() {
            @Override
            public void visit(RasterAccessor accessor, ByteStream stream) {
                short shortPixel = (short)accessor.read();
                parent.writePixel(shortPixel, stream);
            }
        };
    }

    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        byte a, b;
        // For example 0x1F3A is written as 0x3A, then 0x1F.
        a = (byte)(pixel >> 0 & 0xFF);
        b = (byte)(pixel >> 8 & 0xFF);
        stream.writeByte(a);
        stream.writeByte(b);
    }

    @Override
    protected abstract int mapPixel(int pixel);
}
