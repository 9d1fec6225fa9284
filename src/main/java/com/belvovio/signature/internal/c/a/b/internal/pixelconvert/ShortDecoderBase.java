/*
 * Writes locked 16-bit pixel data back into the image. Each pair of stream bytes is assembled
 * little-endian and written unchanged as one raster sample through the PixelWalker set up by
 * TileRenderer. The same readPixel feeds RasterConverterBase's colour-model path, where a
 * subclass's mapColor converts it.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;

abstract class ShortDecoderBase extends TileRenderer {
    protected ShortDecoderBase(RasterImage2 source, BitmapLockInfo lockInfo, RasterTarget pixelData) {
        super(source, lockInfo, pixelData);
    }

    @Override
    protected PixelWalker.PixelVisitor createWriteVisitor() {
        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream reader) {
                int pixel = readPixel(reader);
                // The raw 16-bit value goes into the raster without mapColor, because this visitor
                // is used only when the formats match.
                cursor.writeSample(pixel);
            }
        };
    }

    @Override
    protected int readPixel(ByteStream reader) {
        int low = reader.readByte();
        int high = reader.readByte() & 0xff;
        // The & binds tighter than |, so only the low byte is masked; for example bytes 0x34 then
        // 0x12 give 0x1234.
        return high << 8 | low & 0xff;
    }

}
