/*
 * Decodes four-byte pixels stored as blue, green, red, alpha into packed ARGB ints, both in the
 * row visitor of the same-format path and in readPixel on the conversion path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;

public class ArgbPixelUnpacker extends AbstractDirectUnpacker {
    public ArgbPixelUnpacker(Bitmap2 pixels, RasterFormat format,
                             BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected RowWalker.Visitor createPixelVisitor() {
        return new RowWalker.Visitor() {
            @Override
            public void visit(RasterCursor dest, ByteRowSource source) {
                int b = source.readByte() & 255;
                int g = source.readByte() & 255;
                int r = source.readByte() & 255;
                int a = source.readByte() & 255;
                // Example: bytes 0x10, 0x20, 0x30, 0x40 give 0x40302010; unlike readPixel, this
                // keeps the stored alpha for every format.
                dest.setSample(a << 24 | r << 16 | g << 8 | b);
            }
        };
    }

    @Override
    protected int readPixel(ByteRowSource source) {
        int b = source.readByte() & 255;
        int g = source.readByte() & 255;
        int r = source.readByte() & 255;
        int a = source.readByte() & 255;

        // alpha is forced opaque for this pixel format
        if (getPixelFormat() == 139273) {
            a = 255;
        }

        return a << 24 | r << 16 | g << 8 | b;
    }
}
