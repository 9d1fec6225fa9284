/*
 * Base for converters whose source pixels hold four 16-bit channels. Its visitor unpacks each
 * eight-byte pixel and writes the four values to the cursor, and combineBits folds two bytes into
 * one 8-bit value for subclasses.
 */
package com.belvovio.signature.internal.c.a.b.internal.pixelconvert;

import com.belvovio.signature.internal.codec.core.imaging.internal.locking.BitmapLockInfo;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.ByteStream;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.PixelWalker;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster.RasterCursor;
import com.belvovio.signature.internal.codecs.imaging.core.internal.ms.core.System.Drawing.Imaging.JavaImageHelper;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.metafile.ppt.RasterTarget;

public abstract class AbstractSixteenBitConverter extends TileRenderer {
    protected AbstractSixteenBitConverter(RasterImage2 image, BitmapLockInfo info, RasterTarget target) {
        super(image, info, target);
    }

    @Override
    protected PixelWalker.PixelVisitor needsConversion() {
        // Each visit consumes exactly eight bytes. Pairs are read low byte first, so bytes 0x34
        // 0x12 give r = 0x1234. The four values are written to the cursor in b, g, r, a order as
        // separate samples, and none is reduced to 8 bits.
        return new PixelWalker.PixelVisitor() {
            @Override
            public void visit(RasterCursor cursor, ByteStream stream) {
                int b1 = stream.readByte() & 0xFF;
                int b2 = stream.readByte() & 0xFF;
                int b3 = stream.readByte() & 0xFF;
                int b4 = stream.readByte() & 0xFF;
                int b5 = stream.readByte() & 0xFF;
                int b6 = stream.readByte() & 0xFF;
                int b7 = stream.readByte() & 0xFF;
                int b8 = stream.readByte() & 0xFF;

                int r = (b2 << 8) | b1;
                int g = (b4 << 8) | b3;
                int b = (b6 << 8) | b5;
                int a = (b8 << 8) | b7;

                cursor.writeSample(b);
                cursor.writeSample(g);
                cursor.writeSample(r);
                cursor.writeSample(a);
            }
        };
    }

    /**
     * Combine two 8bit parts as shorts to one byte.
     *
     * @param bits0 First 8 bits
     * @param bits1 Second 8 bits
     * @return Combined value
     */
    protected int combineBits(int bits0, int bits1) {
        // The second byte is scaled by 255 and the sum shifted right by 5, so bits0 10 and bits1 2
        // give 520 and then 16. If the shifted value exceeds 255, as with bits1 255 (65025 >> 5 =
        // 2032), the unshifted sum goes to as8BitColorComponent and its low byte is returned.
        int result = (bits0 + (bits1 * 255));
        return (result >> 5) > 255 ? JavaImageHelper.as8BitColorComponent(result) & 0xFF : (result >> 5) & 0xFF;
    }
}
