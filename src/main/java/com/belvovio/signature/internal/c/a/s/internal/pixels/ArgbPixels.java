/*
 * Serializes 32-bit ARGB pixels of a bitmap region into a byte stream as four bytes each, blue
 * first and alpha last. The visitor returned by throwInvalidFormat reads one value from the raster
 * accessor and hands it straight to writePixel, and mapPixel leaves colors from the inherited
 * conversion path unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.bitstream.RasterAccessor;
import com.belvovio.signature.internal.bitstream.RasterWalker;
import com.belvovio.signature.internal.c.a.s.internal.region.ImageRegion;
import com.belvovio.signature.internal.drawing8.Bitmap2;

public class ArgbPixels extends ByteBitmapLocker
{
    public ArgbPixels(Bitmap2 image, ImageRegion region){
        super(image, region);
    }

    @Override
    protected RasterWalker.BlockVisitor throwInvalidFormat() {
        final ArgbPixels parent = this;
        return new RasterWalker.BlockVisitor() {
            @Override
            public void visit(RasterAccessor accessor, ByteStream stream) {
                int argb = accessor.read();
                parent.writePixel(argb, stream);
            }
        };
    }

    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        // Each channel is shifted down and masked to 0..255 before narrowing, so for 0x80FF4020
        // the bytes written are 0x20, 0x40, 0xFF and then 0x80.
        byte a, r, g, b;
        a = (byte)(pixel >> 24 & 0xFF);
        r = (byte)(pixel >> 16 & 0xFF);
        g = (byte)(pixel >> 8 & 0xFF);
        b = (byte)(pixel & 0xFF);

        stream.writeByte(b); //blue
        stream.writeByte(g); //green
        stream.writeByte(r); //red
        stream.writeByte(a); //alpha
    }

    @Override
    protected int mapPixel(int pixel) {
        return pixel;
    }
}
