/*
 * Rebuilds rows of 8-bit RGBA pixels stored as horizontal differences, removes alpha
 * premultiplication and packs them as ARGB ints. Byte deltas accumulate modulo 256 in running
 * fields shared by convertRow and skipSamples, and onRowStart zeroes these fields before a row.
 * The sums keep the stored premultiplied values; only the output is unpremultiplied.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Rgba8DeltaRow extends PremultipliedRgba32Decoder
{
    /**
     * Running values of the last reconstructed pixel, held as bytes and read back with & 0xff as
     * 0..255.
     */
    private byte red;
    private byte green;
    private byte blue;
    private byte alpha;

    public Rgba8DeltaRow(int scanline, int samplesPerPixel, int bitsPerSample, Rectangle rect) {
        super(scanline, samplesPerPixel, bitsPerSample, rect.Clone());
    }

    @Override
    protected void convertRow(Object output, int[] outputOffset, ByteAccessor accessor, int inputOffset, int xStart,
        int width) {
        int[] destination = TypeHelper.cast(output, int[].class);

        int r = red & 0xff;
        int g = green & 0xff;
        int b = blue & 0xff;
        int a = alpha & 0xff;

        for (int x = 0; x < width; x++) {
            // accumulate horizontal differences
            a = (byte) (a + (accessor.getByte(inputOffset + 3) & 0xff)) & 0xff;
            // The byte cast wraps each sum modulo 256 and the mask makes it unsigned again: 200
            // plus a delta of 100 gives 300, which wraps to 44.
            r = (byte) (r + (accessor.getByte(inputOffset) & 0xff)) & 0xff;
            g = (byte) (g + (accessor.getByte(inputOffset + 1) & 0xff)) & 0xff;
            b = (byte) (b + (accessor.getByte(inputOffset + 2) & 0xff)) & 0xff;
            inputOffset += bytesPerPixel;

            // Unpremultiplies by 255/a: r = 64 with a = 128 gives 127.5, plus 0.5 makes 128.0.
            // Zero alpha uses a factor of 0, making the colour products 0.
            double fUnPre = (a != 0) ? 255.0 / a : 0;
            int R = TypeHelper.doubleToInt(r * fUnPre + 0.5);
            int G = TypeHelper.doubleToInt(g * fUnPre + 0.5);
            int B = TypeHelper.doubleToInt(b * fUnPre + 0.5);

            if (R > 255) {
                R = 255;
            }

            if (G > 255) {
                G = 255;
            }

            if (B > 255) {
                B = 255;
            }

            // Alpha is already 8-bit and goes into the top byte unscaled.
            destination[outputOffset[0]++] = (a << 24) | (R << 16) | (G << 8) | B;
        }

        red = (byte) r;
        green = (byte) g;
        blue = (byte) b;
        alpha = (byte) a;
    }

    /**
     * Advances the running bytes across width pixels without output, so a later convertRow in the
     * row continues from the right values.
     */
    @Override
    protected void skipSamples(ByteAccessor s, int offset, int xStart, int width) {
        int r = red & 0xff;
        int g = green & 0xff;
        int b = blue & 0xff;
        int a = alpha & 0xff;

        for (int x = 0; x < width; x++) {
            a = (byte) (a + (s.getByte(offset + 3) & 0xff)) & 0xff;
            r = (byte) (r + (s.getByte(offset) & 0xff)) & 0xff;
            g = (byte) (g + (s.getByte(offset + 1) & 0xff)) & 0xff;
            b = (byte) (b + (s.getByte(offset + 2) & 0xff)) & 0xff;
            offset += bytesPerPixel;
        }

        red = (byte) r;
        green = (byte) g;
        blue = (byte) b;
        alpha = (byte) a;
    }

    @Override
    protected void onRowStart() {
        red = green = blue = alpha = (byte) 0;
    }
}
