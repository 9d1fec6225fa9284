/*
 * Reads six-byte pixels as three little-endian 16-bit channels. The same-format visitor writes the
 * three 16-bit values as separate samples. readPixel instead narrows each one to eight bits and
 * packs them as opaque ARGB.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pixelencoding;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.mathutils.ColorMath;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.ByteRowSource;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RasterCursor;
import com.belvovio.signature.internal.c.a.pd.internal.raster4.RowWalker;
import com.belvovio.signature.internal.c.a.pd.internal.rasterconversion.RasterFormat;

/**
 * Unpacks data of three 16-bit channels per pixel.
 */
public class Rgb16Unpacker extends AbstractDirectUnpacker {
    public Rgb16Unpacker(Bitmap2 pixels, RasterFormat format,
                                 BitmapLock decodeParams) {
        super(pixels, format, decodeParams);
    }

    @Override
    protected RowWalker.Visitor createPixelVisitor() {
        return new RowWalker.Visitor() {
            @Override
            public void visit(RasterCursor dest, ByteRowSource source) {
                int ch0 = source.readByte() & 255;
                int ch1 = source.readByte() & 255;
                int ch2 = source.readByte() & 255;
                int ch3 = source.readByte() & 255;
                int ch4 = source.readByte() & 255;
                int ch5 = source.readByte() & 255;

                // Each pair has its low byte first; for example, bytes 0x34, 0x12 form 0x1234.
                int b = ch1 << 8 | ch0;
                int g = ch3 << 8 | ch2;

                // The third pair is written first, so the samples go out in the order third,
                // second, first pair.
                dest.setSample(ch5 << 8 | ch4);
                dest.setSample(g);
                dest.setSample(b);
            }
        };
    }

    @Override
    protected int readPixel(ByteRowSource source) {
        int ch0 = source.readByte() & 255;
        int ch1 = source.readByte() & 255;
        int ch2 = source.readByte() & 255;
        int ch3 = source.readByte() & 255;
        int ch4 = source.readByte() & 255;
        int ch5 = source.readByte() & 255;

        // Only the low eight bits of what ColorMath.narrow returns are kept.
        int b = ColorMath.narrow(ch1 << 8 | ch0) & 255;
        int g = ColorMath.narrow(ch3 << 8 | ch2) & 255;

        // Alpha is fixed at 255 because the pixel holds only the three channels read above.
        return 255 << 24 | (ColorMath.narrow(ch5 << 8 | ch4) & 255) << 16 | g << 8 | b;
    }
}
