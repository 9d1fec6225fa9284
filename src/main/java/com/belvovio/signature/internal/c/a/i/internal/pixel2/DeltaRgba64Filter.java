/*
 * Undoes horizontal differencing on pixels of four 16-bit channels and produces one long per
 * pixel. Each channel is read as a two-byte value in the byte order chosen at construction, added
 * to a running sum modulo 65536, and packed with the fourth channel highest. The sums persist in
 * fields, so successive convertRow and skipSamples calls over parts of one row continue the same
 * accumulation. onRowStart clears them before each row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Converts a 64-bit delta pixel data to a 64-bit integer
 */
public class DeltaRgba64Filter extends AbstractScanlineConverter {
    /**
     * Stride between pixels in bytes, bitsPerPixel / 8; e.g. 64 gives 8, matching the eight bytes
     * read per pixel.
     */
    private final int bytesPerPixel;
    private final boolean littleEndian;

    /**
     * Running 16-bit sums for channels 0..3, held in 0..0xFFFF by the masking in the loops.
     */
    private int sum0;
    private int sum1;
    private int sum2;
    private int sum3;

    public DeltaRgba64Filter(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval, int tiffByteOrder) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
        this.bytesPerPixel = bitsPerPixel / 8;
        // 18761 (0x4949, "II") marks little-endian byte order
        this.littleEndian = tiffByteOrder == 18761;
    }

    //#region Override methods
    @Override
    protected void convertRow(Object output, int[] pos, final ByteAccessor input, int offset, int width, int rows) {
        long[] out = TypeHelper.cast(output, long[].class);

        int s0 = sum0;
        int s1 = sum1;
        int s2 = sum2;
        int s3 = sum3;

        // Local copy of the byte-order flag, read once per call.
        boolean littleEndian = this.littleEndian;
        for (int row = 0; row < rows; row++) {
            //get RGBA values
            int red, green, blue, alpha;
            if (littleEndian) {
                // Little-endian: the second byte of each pair is the high byte, e.g. bytes 0x34,
                // 0x12 give 0x1234.
                red = (((input.get(offset + 1) & 0xFF) << 8) | (input.get(offset) & 0xFF));
                green = (((input.get(offset + 3) & 0xFF) << 8) | (input.get(offset + 2) & 0xFF));
                blue = (((input.get(offset + 5) & 0xFF) << 8) | (input.get(offset + 4) & 0xFF));
                alpha = (((input.get(offset + 7) & 0xFF) << 8) | (input.get(offset + 6) & 0xFF));
            } else {
                // Big-endian: the first byte is the high byte, e.g. bytes 0x12, 0x34 give 0x1234.
                red = (((input.get(offset) & 0xFF) << 8) | (input.get(offset + 1) & 0xFF));
                green = (((input.get(offset + 2) & 0xFF) << 8) | (input.get(offset + 3) & 0xFF));
                blue = (((input.get(offset + 4) & 0xFF) << 8) | (input.get(offset + 5) & 0xFF));
                alpha = (((input.get(offset + 6) & 0xFF) << 8) | (input.get(offset + 7) & 0xFF));
            }

            // Masking with 0xFFFF wraps the sum, e.g. 0xFFF0 + 0x0020 gives 0x0010.
            s0 = (s0 + red) & 0xFFFF;
            s1 = (s1 + green) & 0xFFFF;
            s2 = (s2 + blue) & 0xFFFF;
            s3 = (s3 + alpha) & 0xFFFF;

            // Widening to long before shifting keeps the 48- and 32-bit shifts from losing bits.
            // The layout is channel 3, 0, 1, 2 from the high to the low 16-bit field, and s2 adds
            // no sign bits because it is masked non-negative.
            out[pos[0]++] = ((long) s3 << 48) | ((long) s0 << 32) | ((long) s1 << 16) | (s2);

            offset += bytesPerPixel;
        }

        sum0 = s0;
        sum1 = s1;
        sum2 = s2;
        sum3 = s3;
    }

    @Override
    protected void onRowStart() {
        // Each row's differencing restarts from zero.
        sum0 = sum1 = sum2 = sum3 = 0;
    }

    @Override
    protected void skipSamples(ByteAccessor input, int offset, int width, int rows) {
        // Mirrors convertRow's decoding and accumulation but writes nothing, so the sums stay
        // correct for pixels after the skipped span.
        int s0 = sum0;
        int s1 = sum1;
        int s2 = sum2;
        int s3 = sum3;

        boolean littleEndian = this.littleEndian;
        for (int row = 0; row < rows; row++) {
            //get RGBA values
            int red, green, blue, alpha;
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

            s0 = (s0 + red) & 0xFFFF;
            s1 = (s1 + green) & 0xFFFF;
            s2 = (s2 + blue) & 0xFFFF;
            s3 = (s3 + alpha) & 0xFFFF;

            offset += bytesPerPixel;
        }

        sum0 = s0;
        sum1 = s1;
        sum2 = s2;
        sum3 = s3;
    }
    //#endregion
}
