/*
 * Decodes CMYK pixel data by splitting each packed int into four bytes for the colour converter
 * set up by PixelDataDecoder, which turns them into RGB. It accepts a stream only when
 * ImageStreamUtils.isValidImageStream does.
 */
package com.belvovio.signature.internal.shaded.lib.imaging.internal.decoders;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ImageStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * CMYK pixel buffer decoder.
 */
public class CmykDecoder extends PixelDataDecoder {
    public CmykDecoder(Stream source, LoadOptions options, Rectangle boundsRectangle, boolean useDirect) {
        super(source, options, boundsRectangle, useDirect);
    }

    @Override
    protected PixelDataFormat getPixelFormat() {
        return PixelDataFormat.getCmyk();
    }

    @Override
    protected byte[] packPixels(int[] result) {
        // Bytes go out most significant first, four per pixel, so 0x11223344 becomes 0x11, 0x22,
        // 0x33, 0x44. The buffer size relies on the CMYK format reporting four channels.
        final byte[] buffer = new byte[result.length * getPixelFormat().getChannelsCount()];
        for (int i = 0; i < result.length; i++) {
            buffer[4 * i] = (byte) ((result[i] >> 24) & 0xFF);
            buffer[4 * i + 1] = (byte) ((result[i] >> 16) & 0xFF);
            buffer[4 * i + 2] = (byte) ((result[i] >> 8) & 0xFF);
            buffer[4 * i + 3] = (byte) (result[i] & 0xFF);
        }

        return buffer;
    }

    @Override
    protected boolean canDecode(Stream stream) {
        return ImageStreamUtils.isValidImageStream(stream);
    }
}
