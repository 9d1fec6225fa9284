/*
 * Converts rows of absolute 16-bit RGBA samples to packed 8-bit ARGB ints, one pixel at a time,
 * with no state kept between pixels or calls. Each sample is read in the byte order fixed at
 * construction and scaled from 0..65535 to 0..255. Colour is not adjusted for alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Rgba16Row extends AbstractScanlineConverter
{
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba16Row(int scanline, int bitsPerSample, int samplesPerPixel, Rectangle rect, int order) {
        super(scanline, bitsPerSample, samplesPerPixel, rect.Clone());

        // 18761 == 0x4949 ("II" byte order)
        this.littleEndian = order == 18761;
        // Stride between pixels, the first constructor argument divided by 8; 64 gives the 8 bytes
        // of four 2-byte samples.
        this.bytesPerPixel = scanline / 8;
    }

    @Override
    protected void convertRow(Object output, int[] outputOffset, ByteAccessor accessor, int inputOffset,
        int xStart, int width) {

        int[] destination = TypeHelper.cast(output, int[].class);

        boolean le = littleEndian;
        float max8bit = 255.0f / 65535.0f;

        for (int x = 0; x < width; x++) {
            int r, g, b, a;

            // With little-endian order the byte at offset +1 holds the high half of each sample;
            // otherwise the byte at +0 does.
            if (le) {
                r = ((accessor.getByte(inputOffset + 1) & 0xFF) << 8) | (accessor.getByte(inputOffset) & 0x0FF);
                g = ((accessor.getByte(inputOffset + 3) & 0xFF) << 8) | (accessor.getByte(inputOffset + 2) & 0x0FF);
                b = ((accessor.getByte(inputOffset + 5) & 0xFF) << 8) | (accessor.getByte(inputOffset + 4) & 0x0FF);
                a = ((accessor.getByte(inputOffset + 7) & 0xFF) << 8) | (accessor.getByte(inputOffset + 6) & 0x0FF);
            }
            else {
                r = ((accessor.getByte(inputOffset) & 0xFF) << 8) | (accessor.getByte(inputOffset + 1) & 0x0FF);
                g = ((accessor.getByte(inputOffset + 2) & 0xFF) << 8) | (accessor.getByte(inputOffset + 3) & 0x0FF);
                b = ((accessor.getByte(inputOffset + 4) & 0xFF) << 8) | (accessor.getByte(inputOffset + 5) & 0x0FF);
                a = ((accessor.getByte(inputOffset + 6) & 0xFF) << 8) | (accessor.getByte(inputOffset + 7) & 0x0FF);
            }

            // Multiplying by 255/65535 and adding 0.5 maps to 8 bits: 65535 gives 255.5 and 257
            // gives 1.5 before conversion.
            int A = TypeHelper.floatToInt((float) a * max8bit + 0.5f);
            int R = TypeHelper.floatToInt((float) r * max8bit + 0.5f);
            int G = TypeHelper.floatToInt((float) g * max8bit + 0.5f);
            int B = TypeHelper.floatToInt((float) b * max8bit + 0.5f);

            // The caps keep each channel within its 8-bit field.
            if (A > 255) {
                A = 255;
            }

            if (R > 255) {
                R = 255;
            }

            if (G > 255) {
                G = 255;
            }

            if (B > 255) {
                B = 255;
            }

            // outputOffset[0] is advanced per pixel so the caller's cursor ends after the last
            // written pixel.
            destination[outputOffset[0]++] = (A << 24) | (R << 16) | (G << 8) | B;
            inputOffset += bytesPerPixel;
        }
    }
}
