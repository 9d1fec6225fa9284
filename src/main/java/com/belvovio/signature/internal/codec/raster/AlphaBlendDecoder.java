/*
 * Base for decoders of eight-byte pixels made of four little-endian 16-bit values. Its callback,
 * run by KernelDecoder.decodeRow, copies the four values to the raster at full depth, while
 * blendChannel gives subclasses an 8-bit value for the toSample used by RowDecoder.decodeGeneric.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.data.ImageInfo;
import com.belvovio.signature.internal.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;

public abstract class AlphaBlendDecoder extends KernelDecoder {
    protected AlphaBlendDecoder(RasterBitmap image, BitmapLockInfo lok, ImageInfo imageInfo) {
        super(image, lok, imageInfo);
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback() {
        return new BlockIterator.PixelVisitor() {
            @Override
            public void visit(RasterCursor raster, ByteCursor cursor) {
                int b1 = 0xFF & cursor.readByte();
                int b2 = 0xFF & cursor.readByte();
                int b3 = 0xFF & cursor.readByte();
                int b4 = 0xFF & cursor.readByte();
                int b5 = 0xFF & cursor.readByte();
                int b6 = 0xFF & cursor.readByte();
                int b7 = 0xFF & cursor.readByte();
                int b8 = 0xFF & cursor.readByte();
                // Low byte first: bytes 0x34, 0x12 give 0x1234.
                int x1 = (b2 << 8) | b1;
                int x2 = (b4 << 8) | b3;
                int x3 = (b6 << 8) | b5;
                int x4 = (b8 << 8) | b7;
                // The values are written third, second, first, fourth, so the first and third
                // trade places in the raster.
                raster.writeElement(x3);
                raster.writeElement(x2);
                raster.writeElement(x1);
                raster.writeElement(x4);
            }
        };
    }

    /**
     * Computes 255 × channel + alpha and shifts right by 5. Results up to 255 are kept, and larger
     * ones go through LookupTables.scale16To8. With channel 32 and alpha 0, 8160 >> 5 = 255 is
     * kept; channel 33 gives 8415 >> 5 = 262, so the lookup is used.
     */
    protected int blendChannel(int alpha, int channel) {
        channel = 255 * channel + alpha;
        int channel8bit = (channel >> 5);
        if (channel8bit > 255)
            channel8bit = 255 & LookupTables.scale16To8(channel);
        else
            channel8bit = 255 & (channel >> 5);
        return channel8bit;
    }
}
