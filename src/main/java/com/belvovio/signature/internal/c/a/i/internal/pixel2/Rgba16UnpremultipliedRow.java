/*
 * Converts rows of absolute 16-bit RGBA samples, whose colour is premultiplied by alpha, into
 * packed 8-bit ARGB ints with the premultiplication removed. Each pixel is read in the byte order
 * fixed at construction, divided by alpha, scaled to 0..255 and capped. No state is kept between
 * pixels or calls.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Rgba16UnpremultipliedRow extends AbstractScanlineConverter
{
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba16UnpremultipliedRow(int scanline, int bitsPerSample, int samplesPerPixel, Rectangle rect, int order) {
        super(scanline, bitsPerSample, samplesPerPixel, rect.Clone());
        // 18761 == 0x4949 ("II" byte order)
        this.littleEndian = order == 18761;
        // Pixel stride in bytes from the first constructor argument; 64 gives 8.
        this.bytesPerPixel = scanline / 8;
    }

    @Override
    protected void convertRow(Object output, int[] outputOffset, ByteAccessor accessor,
        int inputOffset, int xStart, int width) {
        int[] destination = TypeHelper.cast(output, int[].class);
        boolean le = littleEndian;
        float max8bit = 255.0f / 65535.0f;

        for (int x = 0; x < width; x++) {
            int r, g, b, a;

            // Little-endian order puts each sample's low byte first, so offset +1 supplies the
            // high half.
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

            // undo alpha premultiplication
            if (a != 0) {
                // Factor 65535/a: a = 32768 gives about 2, so r = 16384 becomes about 32768.
                // Colour is overwritten in place because nothing carries over to the next pixel;
                // when a is 0 the samples stay as read.
                float fUnPre = (float) 65535 / (float) a;
                r = TypeHelper.doubleToInt((float) r * fUnPre + 0.5);
                g = TypeHelper.doubleToInt((float) g * fUnPre + 0.5);
                b = TypeHelper.doubleToInt((float) b * fUnPre + 0.5);
            }

            // Scaling by 255/65535 then adding 0.5: 32768 gives about 128.0 before conversion.
            int A = TypeHelper.floatToInt((float) a * max8bit + 0.5f);
            int R = TypeHelper.floatToInt((float) r * max8bit + 0.5f);
            int G = TypeHelper.floatToInt((float) g * max8bit + 0.5f);
            int B = TypeHelper.floatToInt((float) b * max8bit + 0.5f);

            if (A > 255) {
                A = 255;
            }

            // Colour above alpha unpremultiplies past 65535; for example r = 40000 and a = 20000
            // give about 131070 and R about 510, so capping keeps R in its byte.
            if (R > 255) {
                R = 255;
            }
            if (G > 255) {
                G = 255;
            }
            if (B > 255) {
                B = 255;
            }

            // outputOffset[0] is the caller's cursor, advanced once per pixel.
            destination[outputOffset[0]++] = (A << 24) | (R << 16) | (G << 8) | B;

            inputOffset += bytesPerPixel;
        }
    }
}
