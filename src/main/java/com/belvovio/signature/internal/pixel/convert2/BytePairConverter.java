/*
 * Decodes sources that store each pixel as one 16-bit little-endian value. For every pixel it
 * reads two bytes and joins them. On the direct path the decode action writes that value as a
 * single element into the destination pixel buffer; on the indirect path ImageProcessorBase
 * receives it from readPixel.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

abstract class BytePairConverter extends OperationConverter {

    protected BytePairConverter(Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
    }

    @Override
    protected PixelRegion.PixelAction createDecodeAction() {
        return new PixelRegion.PixelAction() {
            @Override
            public void accept(PixelBuffer pixelBuffer, ByteStream bitStream) {
                int value = readPixel(bitStream);
                pixelBuffer.writeElement(value);
            }
        };
    }

    @Override
    protected int readPixel(ByteStream bitStream) {
        // Masking with 0xFF below stops sign extension, so a byte of 0x80 counts as 128. Bytes
        // 0x34 then 0x12 give 0x1234.
        byte b0 = bitStream.readByte();
        byte b1 = bitStream.readByte();

        int v0 = b0 & 0xFF;
        int v1 = b1 & 0xFF;
        int value = (v1 << 8) | v0;
        return value;
    }
}
