/*
 * Reads four-byte pixels stored in b, g, r, a order and packs each into one int with alpha in the
 * top byte. The per-pixel visitor and readPixel both do this.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public class Argb32Converter extends TileRenderer {
    public Argb32Converter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected PixelWalker.PixelVisitor needsConversion() {
        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream stream) {
                int b = stream.readByte() & 0xFF;
                int g = stream.readByte() & 0xFF;
                int r = stream.readByte() & 0xFF;
                int a = stream.readByte() & 0xFF;

                // The pixel is written as one packed sample, so bytes 0x10 0x20 0x30 0x40 become
                // 0x40302010.
                cursor.writeSample(a << 24 | r << 16 | g << 8 | b);
            }
        };
    }

    @Override
    protected int readPixel(ByteStream stream) {
        int b = stream.readByte() & 0xFF;
        int g = stream.readByte() & 0xFF;
        int r = stream.readByte() & 0xFF;
        int a = stream.readByte() & 0xFF;

        // pixel format 139273: alpha byte is ignored, pixel is opaque
        if (getPixelFormatValue() == 139273) {
            a = 0xFF;
        }

        return a << 24 | r << 16 | g << 8 | b;
    }
}
