/*
 * Reads 64-bit pixels as eight bytes and builds one packed 32-bit int through
 * ImageConverter.lookup. Each of three channels is looked up by a key made from its two bytes plus
 * the pixel's last two bytes. If that lookup throws IllegalStateException, the channel is looked
 * up from its two bytes alone, scaled by colorIndex, and alpha is set to colorIndex.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixels;

import com.belvovio.signature.internal.bitstream.ByteStream;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageConverter;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.DeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;

public class Argb64Reader extends Rgb555Locker {

    public Argb64Reader(Bitmap2 bitmap, DeviceContext dc, BitmapData bitmapData) {
        super(bitmap, dc, bitmapData);
    }

    @Override
    protected int readPixel(ByteStream stream) {
        int b1 = stream.readByte() & 0xFF;
        int b2 = stream.readByte() & 0xFF;
        int g1 = stream.readByte() & 0xFF;
        int g2 = stream.readByte() & 0xFF;
        int r1 = stream.readByte() & 0xFF;
        int r2 = stream.readByte() & 0xFF;
        int a = stream.readByte() & 0xFF;
        int b = stream.readByte() & 0xFF;
        int colorIndex = computeColorIndex(a, b);
        int alpha, blue, green, red;

        try {
            // The key puts the pixel's last two bytes in the upper 16 bits and the channel's two
            // bytes, second byte high, in the lower 16 bits; this first lookup supplies both alpha
            // (bits 8 to 15) and a channel value (bits 0 to 7).
            int sample = ImageConverter.lookup((long) (b << 24 | a << 16 | r2 << 8 | r1));
            alpha = sample >> 8 & 0xFF;
            blue = sample & 0xFF;
        } catch (IllegalStateException e) {
            alpha = colorIndex;
            blue = ImageConverter.lookup(r2 << 8 | r1) & 0xFF;
            // With colorIndex 128 and a looked-up value of 64, the result is 64*255/128 = 127 by
            // integer division; a colorIndex of 0 leaves the value unscaled and avoids dividing by
            // zero.
            blue = colorIndex == 0 ? blue : blue * 255 / colorIndex;
        }

        try {
            green = ImageConverter.lookup((long) (b << 24 | a << 16 | g2 << 8 | g1)) & 0xFF;
        } catch (IllegalStateException e) {
            alpha = colorIndex;
            green = ImageConverter.lookup(g2 << 8 | g1) & 0xFF;
            green = colorIndex == 0 ? green : green * 255 / colorIndex;
        }

        try {
            red = ImageConverter.lookup((long) (b << 24 | a << 16 | b2 << 8 | b1)) & 0xFF;
        } catch (IllegalStateException e) {
            alpha = colorIndex;
            red = ImageConverter.lookup(b2 << 8 | b1) & 0xFF;
            red = colorIndex == 0 ? red : red * 255 / colorIndex;
        }

        // Alpha ends as colorIndex if any of the three lookups fell back, otherwise as bits 8 to
        // 15 of the first lookup. The value from bytes five and six lands in bits 16 to 23, bytes
        // three and four in bits 8 to 15, and bytes one and two in bits 0 to 7.
        return alpha << 24 | blue << 16 | green << 8 | red;
    }
}
