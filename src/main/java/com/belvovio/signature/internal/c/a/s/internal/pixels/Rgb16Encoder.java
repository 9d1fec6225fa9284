/*
 * Writes each packed 32-bit pixel as eight bytes. Blue, green and red each become a two-byte
 * sample looked up in ImageConverter's table from the channel and alpha, and two bytes derived
 * from alpha follow. Reading back from a raster uses the visitor inherited from Argb64Base.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;

public class Rgb16Encoder extends Argb64Base {
    public Rgb16Encoder(Bitmap2 bitmap, DeviceContext dc) {
        super(bitmap, dc);
    }

    @Override
    protected void writePixel(int pixel, ByteStream stream) {
        int a = pixel >> 24 & 0xFF;
        int r = pixel >> 16 & 0xFF;
        int g = pixel >> 8 & 0xFF;
        int b = pixel & 0xFF;
        writeSampleValue(stream, b, a);
        writeSampleValue(stream, g, a);
        writeSampleValue(stream, r, a);
        // For a = 255, alpha is 8160, giving bytes 8160 % 255 = 0 and 8160 / 255 = 32; for a =
        // 100, alpha is 3200, giving bytes 140 and 12.
        int alpha = (a & 0xFF) << 5;
        stream.writeByte((byte) (alpha % 255));
        stream.writeByte((byte) (alpha / 255 & 0xFF));
    }

    private void writeSampleValue(ByteStream stream, int channelValue, int alpha) {
        // The index puts the channel in the high byte and alpha in the low byte, so channel 0x12
        // with alpha 0xFF reads entry 0x12FF; the entry is then written high byte first.
        int sample = ImageConverter.getLookupTable()[(alpha | channelValue << 8) & 0xFFFF];
        stream.writeByte((byte) (sample >> 8 & 0xFF));
        stream.writeByte((byte) (sample & 0xFF));
    }
}
