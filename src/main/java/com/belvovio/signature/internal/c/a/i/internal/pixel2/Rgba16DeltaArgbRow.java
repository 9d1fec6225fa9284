/*
 * Rebuilds rows of 16-bit RGBA pixels stored as horizontal differences and packs them as 8-bit
 * ARGB ints. Each pixel's four deltas are read in the byte order fixed at construction and added
 * to running red, green, blue and alpha sums modulo 65536. The sums are then scaled down to
 * 0..255. They live in fields that convertRow and skipSamples both read and update, so a row can
 * be consumed in pieces, and onRowStart clears them before a new row. Colour channels are scaled
 * as stored, with no alpha unpremultiplication.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Rgba16DeltaArgbRow extends AbstractScanlineConverter
{
    private final boolean littleEndian;
    private final int bytesPerPixel;

    /**
     * Running 16-bit values of the last reconstructed pixel in the current row, each in 0..65535,
     * carried from one convertRow or skipSamples call to the next.
     */
    private int red;
    private int green;
    private int blue;
    private int alpha;

    public Rgba16DeltaArgbRow(int scanline, int bitsPerSample, int samplesPerPixel, Rectangle rect, int order) {
        super(scanline, bitsPerSample, samplesPerPixel, rect.Clone());
        // Pixel stride in bytes, taking the first constructor argument as bits; 64 gives 8,
        // matching the four 2-byte samples read per pixel.
        this.bytesPerPixel = scanline / 8;
        // 18761 == 0x4949 ("II" byte order)
        this.littleEndian = order == 18761;
    }

    @Override
    protected void convertRow(Object output, int[] outputOffset, ByteAccessor accessor, int inputOffset,
        int xStart, int width) {

        int[] destination = TypeHelper.cast(output, int[].class);

        int r = red;
        int g = green;
        int b = blue;
        int a = alpha;

        boolean le = littleEndian;
        // Equals 1/257 and maps 16-bit values onto 8 bits: 65535 scales to 255.0 and 32768 to
        // about 127.5, before the 0.5 rounding term is added.
        float max8bit = 255.0f / 65535.0f;

        for (int x = 0; x < width; x++) {
            int dr, dg, db, da;

            if (le) {
                dr = ((accessor.getByte(inputOffset + 1) & 0xFF) << 8) | (accessor.getByte(inputOffset) & 0x0FF);
                dg = ((accessor.getByte(inputOffset + 3) & 0xFF) << 8) | (accessor.getByte(inputOffset + 2) & 0x0FF);
                db = ((accessor.getByte(inputOffset + 5) & 0xFF) << 8) | (accessor.getByte(inputOffset + 4) & 0x0FF);
                da = ((accessor.getByte(inputOffset + 7) & 0xFF) << 8) | (accessor.getByte(inputOffset + 6) & 0x0FF);
            }
            else {
                dr = ((accessor.getByte(inputOffset) & 0xFF) << 8) | (accessor.getByte(inputOffset + 1) & 0x0FF);
                dg = ((accessor.getByte(inputOffset + 2) & 0xFF) << 8) | (accessor.getByte(inputOffset + 3) & 0x0FF);
                db = ((accessor.getByte(inputOffset + 4) & 0xFF) << 8) | (accessor.getByte(inputOffset + 5) & 0x0FF);
                da = ((accessor.getByte(inputOffset + 6) & 0xFF) << 8) | (accessor.getByte(inputOffset + 7) & 0x0FF);
            }

            // Masking to 16 bits makes each sum wrap modulo 65536, so a previous 65000 plus a
            // delta of 1000 gives 66000 & 0xFFFF = 464.
            r = (r + dr) & 0x0FFFF;
            g = (g + dg) & 0x0FFFF;
            b = (b + db) & 0x0FFFF;
            a = (a + da) & 0x0FFFF;

            int A = TypeHelper.floatToInt((float) a * max8bit + 0.5f);
            int R = TypeHelper.floatToInt((float) r * max8bit + 0.5f);
            int G = TypeHelper.floatToInt((float) g * max8bit + 0.5f);
            int B = TypeHelper.floatToInt((float) b * max8bit + 0.5f);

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

            // outputOffset[0] is a cursor shared with the caller, advanced once per pixel so the
            // caller sees where output ends.
            destination[outputOffset[0]++] = (A << 24) | (R << 16) | (G << 8) | B;
            inputOffset += bytesPerPixel;
        }

        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    @Override
    protected void skipSamples(ByteAccessor s, int offset, int xStart, int width) {
        // Repeats the delta accumulation without producing output, so a later convertRow in the
        // same row resumes from the right running values.
        boolean le = littleEndian;

        int rb = red;
        int gb = green;
        int bb = blue;
        int ab = alpha;

        for (int x = 0; x < width; x++) {
            int dr, dg, db, da;

            if (le) {
                dr = ((s.getByte(offset + 1) & 0xFF) << 8) | (s.getByte(offset) & 0x0FF);
                dg = ((s.getByte(offset + 3) & 0xFF) << 8) | (s.getByte(offset + 2) & 0x0FF);
                db = ((s.getByte(offset + 5) & 0xFF) << 8) | (s.getByte(offset + 4) & 0x0FF);
                da = ((s.getByte(offset + 7) & 0xFF) << 8) | (s.getByte(offset + 6) & 0x0FF);
            }
            else {
                dr = ((s.getByte(offset) & 0xFF) << 8) | (s.getByte(offset + 1) & 0x0FF);
                dg = ((s.getByte(offset + 2) & 0xFF) << 8) | (s.getByte(offset + 3) & 0x0FF);
                db = ((s.getByte(offset + 4) & 0xFF) << 8) | (s.getByte(offset + 5) & 0x0FF);
                da = ((s.getByte(offset + 6) & 0xFF) << 8) | (s.getByte(offset + 7) & 0x0FF);
            }

            rb = (rb + dr) & 0x0FFFF;
            gb = (gb + dg) & 0x0FFFF;
            bb = (bb + db) & 0x0FFFF;
            ab = (ab + da) & 0x0FFFF;
            offset += bytesPerPixel;
        }

        red = rb;
        green = gb;
        blue = bb;
        alpha = ab;
    }

    @Override
    protected void onRowStart() {
        // Without this reset the first delta of a row would be added to the last pixel of the
        // previous row.
        red = green = blue = alpha = 0;
    }
}
