/*
 * Turns runs of pixels into packed int pixels by letting a TileCodec pull each pixel's four
 * channel bytes from the input, rather than reading at a fixed stride. The codec decides how far
 * each pixel moves the read position and reports it back through a one-element array. Row starts
 * and runs that produce no output are passed straight to the codec through flush and advance. With
 * an ICC profile the channels are packed as read; without one they are treated as C, M, Y, K and
 * converted to opaque RGB.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DelegatingRowDecoder extends PixelRowWriter {
    private final TileCodec channelDecoder;
    private MemoryStream2 iccProfile = null;

    public DelegatingRowDecoder(MemoryStream2 iccPro, int bitsPerPixel, int width, int height, Rectangle2 sourceImageRectangle, TileCodec channelDecoder) {
        super(bitsPerPixel, width, height, sourceImageRectangle.copy());
        this.channelDecoder = channelDecoder;
        this.iccProfile = iccPro;
    }

    @Override
    protected void convertRun(Object buffer, int[] offset, ByteBuffer2 input, int index, int ignored, int length) {
        int[] destination = TypeUtils.cast(buffer, int[].class);
        if (iccProfile != null) {
            for (int i = 0; i < length; i++) {
                // A fresh one-element array lets decodeNext report the new read position, which is
                // copied back into index for the next pixel.
                int[] position = {index};
                byte[] channels = this.channelDecoder.decodeNext(input, position);
                index = position[0];
                int value = (channels[0] & 0xFF) << 24 | (channels[1] & 0xFF) << 16 | (channels[2] & 0xFF) << 8 | channels[3] & 0xFF;
                destination[offset[0]++] = value;
            }
        } else
            for (int i = 0; i < length; i++) {
                int[] position = {index};
                byte[] channels = this.channelDecoder.decodeNext(input, position);
                index = position[0];
                byte c = channels[0];
                byte m = channels[1];
                byte y = channels[2];
                byte k = channels[3];
                // Opaque RGB from CMYK without a color profile.
                int value = 0xFF000000 | (255 - (c & 0xFF)) * (255 - (k & 0xFF)) / 255 << 16
                        | (255 - (m & 0xFF)) * (255 - (k & 0xFF)) / 255 << 8
                        | (255 - (y & 0xFF)) * (255 - (k & 0xFF)) / 255;
                destination[offset[0]++] = value;
            }
    }

    @Override
    protected void beginRow() {
        // Row-start handling is left entirely to the codec.
        this.channelDecoder.flush();
    }

    @Override
    protected void fillRun(ByteBuffer2 input, int index, int offset, int length) {
        this.channelDecoder.advance(input, index, offset, length);
    }

}
