/*
 * Encodes buffer pixels back to bytes as four 16-bit little-endian channels, eight bytes per
 * pixel. The first three elements are written in reverse order and the fourth last. This undoes
 * the channel order Reorder32Converter produces when decoding, so a round trip returns the
 * original byte order.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public abstract class ReorderingConverter extends Byte16Converter {

    protected ReorderingConverter(Bitmap2 bitmap, PixelFormat2 pixelFormat) {
        super(bitmap, pixelFormat);
    }

    @Override
    protected PixelRegion.PixelAction createEncodeAction() {
        return new PixelRegion.PixelAction() {
            @Override
            public void accept(PixelBuffer pixelBuffer, ByteStream bitStream) {
                int r = pixelBuffer.readElement();
                int g = pixelBuffer.readElement();
                int b = pixelBuffer.readElement();
                int a = pixelBuffer.readElement();

                // Only bits 0 to 15 of each element survive; an element of 0x12345 is written as
                // 0x45, 0x23.
                bitStream.writeByte((byte) (b & 0xFF));
                bitStream.writeByte((byte) ((b >> 8) & 0xFF));

                bitStream.writeByte((byte) (g & 0xFF));
                bitStream.writeByte((byte) ((g >> 8) & 0xFF));

                bitStream.writeByte((byte) (r & 0xFF));
                bitStream.writeByte((byte) ((r >> 8) & 0xFF));

                bitStream.writeByte((byte) (a & 0xFF));
                bitStream.writeByte((byte) ((a >> 8) & 0xFF));
            }
        };
    }
}
