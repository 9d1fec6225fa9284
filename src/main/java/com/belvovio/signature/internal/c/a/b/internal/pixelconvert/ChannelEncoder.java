/*
 * Reads packed ARGB samples from the image through a RasterCursor and writes each one as four
 * bytes in blue, green, red, alpha order. Colour mapping is the identity, so the same writePixel
 * serves both the per-sample visitor and any colour-model path that calls it.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;

public class ChannelEncoder extends AbstractPixelConverter {
    public ChannelEncoder(RasterImage2 source, BitmapLockInfo lockInfo) {
        super(source, lockInfo);
    }

    @Override
    protected PixelWalker.PixelVisitor createReadVisitor() {
        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream reader) {
                // The sample goes straight to writePixel without mapColor, so it must already be a
                // packed ARGB int.
                int pixel = cursor.readSample();
                writePixel(pixel, reader);
            }
        };
    }

    @Override
    protected void writePixel(int pixel, ByteStream writer) {
        byte a = (byte) (pixel >> 24 & 0xFF);
        byte r = (byte) (pixel >> 16 & 0xFF);
        byte g = (byte) (pixel >> 8 & 0xFF);
        byte b = (byte) (pixel & 0xFF);

        // Bytes go out lowest first; for example 0x80102030 produces 0x30, 0x20, 0x10 and 0x80.
        writer.writeByte(b);
        writer.writeByte(g);
        writer.writeByte(r);
        writer.writeByte(a);
    }

    @Override
    protected int mapColor(int pixel) {
        return pixel;
    }
}
