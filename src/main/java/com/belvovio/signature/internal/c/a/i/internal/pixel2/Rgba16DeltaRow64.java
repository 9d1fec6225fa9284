/*
 * Rebuilds rows of 16-bit RGBA pixels stored as horizontal differences and writes each pixel as a
 * long with 16 bits per channel, keeping full precision. Deltas accumulate modulo 65536 in running
 * fields shared by convertRow and skipSamples, and onRowStart zeroes these fields before a row.
 * Colour is unpremultiplied by alpha for output only. The stored sums stay premultiplied to
 * continue the difference chain.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Rgba16DeltaRow64 extends AbstractScanlineConverter
{
    private final boolean littleEndian;
    private final int bytesPerPixel;

    private int red;
    private int green;
    private int blue;
    private int alpha;

    public Rgba16DeltaRow64(int scanline, int bitsPerSample, int samplesPerPixel, Rectangle rect, int order) {
        super(scanline, bitsPerSample, samplesPerPixel, rect.Clone());
        // Pixel stride in bytes; 64 gives the 8 bytes consumed per pixel.
        this.bytesPerPixel = scanline / 8;
        // 18761 == 0x4949 ("II" byte order)
        this.littleEndian = order == 18761;
    }

    @Override
    protected void convertRow(Object output, int[] outputOffset, ByteAccessor accessor, int inputOffset,
        int xStart, int width) {
        // Output is a long array holding one 64-bit value per pixel.
        long[] destination = TypeHelper.cast(output, long[].class);

        int r = red;
        int g = green;
        int b = blue;
        int a = alpha;

        boolean le = littleEndian;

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

            r = (r + dr) & 0x0FFFF;
            g = (g + dg) & 0x0FFFF;
            b = (b + db) & 0x0FFFF;
            a = (a + da) & 0x0FFFF;

            // undo alpha premultiplication without touching the running sums
            int ur, ug, ub;
            if (a != 0) {
                // Factor 65535/a rescales colour to full range: a = 16384 gives about 4, so g =
                // 8000 becomes about 32000.
                float fUnPre = (float) 65535 / (float) a;
                ur = TypeHelper.doubleToInt((float) r * fUnPre + 0.5);
                ug = TypeHelper.doubleToInt((float) g * fUnPre + 0.5);
                ub = TypeHelper.doubleToInt((float) b * fUnPre + 0.5);
                // Clamping is needed because the value goes straight into a 16-bit field: r =
                // 40000 with a = 20000 unpremultiplies to about 131070, which would spill into the
                // neighbouring channel.
                if (ur > 65535) {
                    ur = 65535;
                }

                if (ug > 65535) {
                    ug = 65535;
                }

                if (ub > 65535) {
                    ub = 65535;
                }
            }
            else {
                // With zero alpha there is nothing to divide by, so the stored colour is written
                // unchanged.
                ur = r;
                ug = g;
                ub = b;
            }

            // Layout from high to low bits is alpha, red, green, blue, 16 bits each. Casting to
            // long first keeps the shifts in 64 bits, since an int shift by 48 or 32 is taken
            // modulo 32.
            destination[outputOffset[0]++] = ((long) a << 48) | (((long) ur) << 32) |
                (((long) ug) << 16) | (long) ub;
            inputOffset += bytesPerPixel;
        }

        // Raw sums are stored back, so a later call in the same row continues from them.
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    /**
     * Advances the running sums past width pixels without output, keeping later convertRow calls
     * in the row aligned.
     */
    @Override
    protected void skipSamples(ByteAccessor s, int offset, int xStart, int width) {
        boolean le = littleEndian;

        int rb = red;
        int gb = green;
        int bb = blue;
        int ab = alpha;

        for (int x = 0; x < width; x++) {
            // The short casts sign-extend deltas of 0x8000 and above, but the 16-bit mask makes
            // the sum identical: rb = 10 with delta 0xFFFF adds -1 and gives 9, just as 10 + 65535
            // masked would.
            short dr;
            short dg;
            short db;
            short da;

            if (le) {
                dr = (short) (((s.getByte(offset + 1) & 0xFF) << 8) |
                    (s.getByte(offset) & 0x0FF));
                dg = (short) (((s.getByte(offset + 3) & 0xFF) << 8) |
                    (s.getByte(offset + 2) & 0x0FF));
                db = (short) (((s.getByte(offset + 5) & 0xFF) << 8) |
                    (s.getByte(offset + 4) & 0x0FF));
                da = (short) (((s.getByte(offset + 7) & 0xFF) << 8) |
                    (s.getByte(offset + 6) & 0x0FF));
            }
            else {
                dr = (short) (((s.getByte(offset) & 0xFF) << 8) |
                    (s.getByte(offset + 1) & 0x0FF));
                dg = (short) (((s.getByte(offset + 2) & 0xFF) << 8) |
                    (s.getByte(offset + 3) & 0x0FF));
                db = (short) (((s.getByte(offset + 4) & 0xFF) << 8) |
                    (s.getByte(offset + 5) & 0x0FF));
                da = (short) (((s.getByte(offset + 6) & 0xFF) << 8) |
                    (s.getByte(offset + 7) & 0x0FF));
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
        // Zeroes the sums so each row's first delta acts as an absolute value.
        red = green = blue = alpha = 0;
    }
}
