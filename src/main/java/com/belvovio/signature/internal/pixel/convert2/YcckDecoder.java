/*
 * Decodes pixels made of three 16-bit little-endian channels, six bytes each. The direct path
 * writes the channels to the destination buffer in reverse order at full precision. The indirect
 * path narrows each channel to 8 bits and packs them into one opaque ARGB colour, which mapValue
 * passes on unchanged.
 */
package com.belvovio.signature.internal.pixel.convert2;

import com.belvovio.signature.internal.imaging.engine.core.internal.color.ColorMath;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.pixel.stream.ByteStream;
import com.belvovio.signature.internal.pixel.stream.PixelBuffer;
import com.belvovio.signature.internal.pixel.stream.PixelRegion;
import com.belvovio.signature.internal.imaging.engine.core.internal.processing.PixelFormat2;

public class YcckDecoder extends OperationConverter {

    public YcckDecoder(final Bitmap2 bitmap, PixelFormat2 pixelFormat, BitmapLock sourceImage) {
        super(bitmap, pixelFormat, sourceImage);
    }

    @Override
    protected PixelRegion.PixelAction createDecodeAction() {
        return new PixelRegion.PixelAction() {
            @Override
            public void accept(PixelBuffer pixelBuffer, ByteStream bitStream) {
                int y0 = bitStream.readByte() & 0xFF;
                int y1 = bitStream.readByte() & 0xFF;

                int cb0 = bitStream.readByte() & 0xFF;
                int cb1 = bitStream.readByte() & 0xFF;

                int cr0 = bitStream.readByte() & 0xFF;
                int cr1 = bitStream.readByte() & 0xFF;

                int r = (y1 << 8) | y0;
                int g = (cb1 << 8) | cb0;
                int b = (cr1 << 8) | cr0;

                // Channels read from the stream as (c0, c1, c2) are stored as (c2, c1, c0).
                pixelBuffer.writeElement(b);
                pixelBuffer.writeElement(g);
                pixelBuffer.writeElement(r);
            }
        };
    }

    @Override
    protected int readPixel(ByteStream bitStream) {
        int y0 = bitStream.readByte() & 0xff;
        int y1 = bitStream.readByte() & 0xff;

        int cb0 = bitStream.readByte() & 0xff;
        int cb1 = bitStream.readByte() & 0xff;

        int cr0 = bitStream.readByte() & 0xff;
        int cr1 = bitStream.readByte() & 0xff;

        // ColorMath.to8Bit narrows each 16-bit channel, and the mask keeps it within 0 to 255.
        int r = ColorMath.to8Bit((y1 << 8) | y0) & 0xff;
        int g = ColorMath.to8Bit((cb1 << 8) | cb0) & 0xff;
        int b = ColorMath.to8Bit((cr1 << 8) | cr0) & 0xff;

        // Alpha is fixed at 255 and the first channel sits in the lowest byte: narrowed values 10,
        // 20, 30 give 0xFF1E140A.
        return (255 << 24) + ((b & 0xff) << 16) + ((g & 0xff) << 8) + (r & 0xff);
    }
}
