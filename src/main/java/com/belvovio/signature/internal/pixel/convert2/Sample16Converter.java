/*
 * Encodes buffer pixels that hold one 16-bit sample as two little-endian bytes; subclasses supply
 * mapValue for the indirect path.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public abstract class Sample16Converter extends AbstractPixelProcessor {
    protected Sample16Converter(Bitmap2 bitmap, PixelFormat2 pixelFormat) {
        super(bitmap, pixelFormat);
    }

    @Override
    protected PixelRegion.PixelAction createEncodeAction() {
        return new PixelRegion.PixelAction() {
            @Override
            public void accept(PixelBuffer pixelBuffer, ByteStream bitmap) {
                int value = pixelBuffer.readElement();
                // The cast keeps the low 16 bits and sign-extends bit 15, but writeSample keeps
                // only bits 0 to 15 again, so the bytes written match the element's low half.
                short w = (short) value;
                writeSample(w, bitmap);
            }
        };
    }

    @Override
    protected void writeSample(int sample, ByteStream dstByteStream) {
        // The low byte goes first: 0x1234 is written as 0x34 then 0x12.
        int v = sample;
        byte b = (byte) ((v >> 0) & 255);
        dstByteStream.writeByte(b);

        v = sample;
        b = (byte) ((v >> 8) & 255);
        dstByteStream.writeByte(b);
    }

    @Override
    protected abstract int mapValue(int value);
}
