/*
 * Converts premultiplied pixels of four 16-bit channels into straight-alpha values, packed one per
 * long as alpha, red, green, blue from high to low. Each pair of bytes is read in the byte order
 * fixed at construction. The three colour channels are then multiplied by 0xFFFF/alpha with
 * rounding and clamped to 0xFFFF. The class keeps no per-row state of its own.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Converts a premultiplied alpha pixel data to a 64-bit ARGB pixel data 
 */
public class PremultipliedRgba64Decoder extends AbstractScanlineConverter {
    /**
     * Pixel stride in bytes; with 64 bits per pixel this is 8, the bytes read per pixel.
     */
    private final int bytesPerPixel;
    private final boolean littleEndian;

    public PremultipliedRgba64Decoder(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval, int tiffByteOrder) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
        bytesPerPixel = bitsPerPixel / 8;
        // 18761 (0x4949, "II") marks little-endian byte order
        littleEndian = tiffByteOrder == 18761;
    }

    //#region Override methods
    @Override
    protected void convertRow(Object output, int[] pos, final ByteAccessor input, int offset, int width, int rows) {
        long[] out = TypeHelper.cast(output, long[].class);

        boolean littleEndian = this.littleEndian;
        for (int row = 0; row < rows; row++) {
            //get RGBA values
            int red, green, blue, alpha;
            // Little-endian pairs put the high byte second; big-endian pairs put it first.
            if (littleEndian) {
                red = (((input.get(offset + 1) & 0xFF) << 8) | (input.get(offset) & 0xFF));
                green = (((input.get(offset + 3) & 0xFF) << 8) | (input.get(offset + 2) & 0xFF));
                blue = (((input.get(offset + 5) & 0xFF) << 8) | (input.get(offset + 4) & 0xFF));
                alpha = (((input.get(offset + 7) & 0xFF) << 8) | (input.get(offset + 6) & 0xFF));
            } else {
                red = (((input.get(offset) & 0xFF) << 8) | (input.get(offset + 1) & 0xFF));
                green = (((input.get(offset + 2) & 0xFF) << 8) | (input.get(offset + 3) & 0xFF));
                blue = (((input.get(offset + 4) & 0xFF) << 8) | (input.get(offset + 5) & 0xFF));
                alpha = (((input.get(offset + 6) & 0xFF) << 8) | (input.get(offset + 7) & 0xFF));
            }

            // With zero alpha the channels are kept as read rather than scaled, which also avoids
            // dividing by zero. Unlike the 32-bit decoders, the pixel is not forced to 0.
            if (alpha != 0) {
                // E.g. alpha 0x8000 gives 65535/32768, about 1.99997, so a red of 0x4000 becomes
                // 32767.5 + 0.5 = 0x8000; a colour above alpha goes past 0xFFFF and is clamped.
                float mua = 0xFFFF / (float) alpha;

                red = TypeHelper.toInt(mua * (float) red + 0.5);
                red = (red > 0xFFFF) ? 0xFFFF : red;

                green = TypeHelper.toInt(mua * (float) green + 0.5);
                green = (green > 0xFFFF) ? 0xFFFF : green;

                blue = TypeHelper.toInt(mua * (float) blue + 0.5);
                blue = (blue > 0xFFFF) ? 0xFFFF : blue;
            }

            // The long casts keep the 48- and 32-bit shifts from wrapping.
            out[pos[0]++] = ((long) alpha << 48) | ((long) red << 32) | ((long) green << 16) | (blue);

            offset += bytesPerPixel;
        }
    }
    //#endregion
}
