/*
 * Expands bit-packed palette indices into ARGB ints by table lookup. Each packed sample is a
 * difference added to a running index kept modulo 2^bpp. Samples are read most-significant-first
 * within a byte, starting at bit offset bit. convertRun writes palette entries, fillRun only
 * advances the running index, and beginRow resets the index to 0.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class PaletteDecoder extends PixelRowWriter {
    /**
     * Mask with the low bpp bits set, such as 0x0F for bpp 4. For bpp 8 the byte is 0xFF, which
     * reads as 255 after & 0xFF.
     */
    private final byte mask;
    private final int[] palette;
    /**
     * Running palette index carried between the runs of one row.
     */
    private byte state;

    public PaletteDecoder(int bpp, int width, int srcStep, final int[] palette, Rectangle2 rectangle) {
        super(bpp, width, srcStep, rectangle.copy());
        mask = (byte) ((1 << bpp) - 1);
        this.palette = palette;
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        int[] dst = TypeUtils.cast(target, int[].class);

        final int bpp = getBitsPerPixel();
        final byte mask = this.mask;
        final int[] palette = this.palette;

        byte state = this.state;


        while (len > 0) {
            // Number of samples still unread in the current byte, capped at len. With bpp 4 and
            // bit 0 that is 2, taken from shifts 4 and then 0.
            final int k = MathHelper.min(len, (8 - bit) / bpp);
            final byte v = src.getByte(i);
            for (int j = 1; j <= k; ++j) {
                // each packed sample is added to the running palette index
                state += ((v & 0xFF) >> (8 - bit - j * bpp)) & (mask & 0xFF);
                // Masking keeps the index inside 0 to 2^bpp-1. With bpp 4, state 14 plus sample 3
                // gives 17 & 15 = 1.
                state &= mask & 0xFF;
                dst[q[0]++] = palette[state & 0xFF];
            }
            // Once every bit of the byte is used, the offset returns to 0 and the next byte is
            // read. With bpp 4 starting at bit 0, two samples bring bit to 8.
            bit += k * bpp;
            if (bit == 8) {
                bit = 0;
                ++i;
            }
            len -= k;
        }
        this.state = state;
    }

    @Override
    protected void beginRow() {
        state = 0;
    }

    /**
     * Uses the same traversal as convertRun without palette lookups, so the running index is
     * correct at the start of the next converted run.
     */
    @Override
    protected void fillRun(final ByteBuffer2 src, int i, int bit, int len) {
        final int bpp = getBitsPerPixel();
        final byte mask = this.mask;

        byte state = this.state;


        while (len > 0) {

            int k = MathHelper.min(len, (8 - bit) / bpp);
            final byte v = src.getByte(i);
            for (int j = 1; j <= k; ++j) {
                state += ((v & 0xFF) >> (8 - bit - j * bpp)) & (mask & 0xFF);
                state &= mask & 0xFF;
            }
            bit += k * bpp;
            if (bit == 8) {
                bit = 0;
                ++i;
            }
            len -= k;
        }
        this.state = state;
    }
}
