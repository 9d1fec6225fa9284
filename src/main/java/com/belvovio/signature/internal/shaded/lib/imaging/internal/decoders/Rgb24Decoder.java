/*
 * Decodes 24-bit RGB pixels. Packing drops each int's top byte, the converter from
 * PixelDataDecoder adjusts the RGB bytes, and unpacking writes them back while keeping the
 * original top byte. Streams are accepted when ImageStreamUtils.isRecognizedStream accepts them.
 */
package com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * RGB pixel buffer decoder.
 */
public class Rgb24Decoder extends PixelDataDecoder {
    public Rgb24Decoder(Stream source, LoadOptions options, Rectangle boundsRectangle, boolean useDirect) {
        super(source, options, boundsRectangle, useDirect);
    }

    @Override
    protected PixelDataFormat getPixelFormat() {
        return PixelDataFormat.getRgb24Bpp();
    }

    @Override
    protected byte[] packPixels(int[] result) {
        final byte[] buffer = new byte[result.length * getPixelFormat().getChannelsCount()];
        for (int i = 0; i < result.length; i++) {
            // Only the low three bytes are written, so 0x80102030 packs as 0x10, 0x20, 0x30.
            buffer[3 * i] = (byte) ((result[i] >> 16) & 0xFF);
            buffer[3 * i + 1] = (byte) ((result[i] >> 8) & 0xFF);
            buffer[3 * i + 2] = (byte) (result[i] & 0xFF);
        }

        return buffer;
    }

    @Override
    protected boolean canDecode(Stream stream) {
        return ImageStreamUtils.isRecognizedStream(stream);
    }

    @Override
    protected void unpackPixels(int[] result, byte[] decoded, int channelsCount) {
        for (int i = 0; i < result.length; i++) {
            // Preserve alpha channel
            result[i] = result[i] &~ 0xFF_FF_FF | ((decoded[channelsCount * i] & 0xFF) << 16) | ((decoded[channelsCount * i + 1] & 0xFF) << 8) | (decoded[channelsCount * i + 2] & 0xFF);
        }
    }

}
