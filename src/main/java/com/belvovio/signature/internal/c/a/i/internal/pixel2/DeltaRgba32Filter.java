/*
 * Undoes horizontal differencing on four-byte pixels. Each input byte is a difference from the
 * same byte of the previous pixel, so the filter keeps a running sum per byte position, modulo
 * 256, and emits the sums as packed 32-bit ints. The sums live in fields, so repeated convertRow
 * and skipSamples calls over consecutive stretches of one row carry on where the last call
 * stopped. onRowStart zeroes the sums so each row starts from zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Converts a delta RGBA 32-bit value to a 32-bit integer
 */
public class DeltaRgba32Filter extends Rgb32ToIntDecoder {
    /**
     * Running sums for input bytes 0..3 of a pixel, stored as bytes so they keep their modulo-256
     * value between calls.
     */
    private byte sum0;
    private byte sum1;
    private byte sum2;
    private byte sum3;

    public DeltaRgba32Filter(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
    }

    //#region Override methods
    @Override
    protected void convertRow(Object output, int[] pos, ByteAccessor input, int offset, int width, int rows) {
        int[] out = TypeHelper.cast(output, int[].class);

        // Widen to unsigned ints for the arithmetic; masking with 0xFF after each add keeps the
        // modulo-256 wrap, e.g. 250 + 10 gives 4.
        int s0 = sum0 & 0xFF;
        int s1 = sum1 & 0xFF;
        int s2 = sum2 & 0xFF;
        int s3 = sum3 & 0xFF;
        for (int row = 0; row < rows; row++) {
            s0 = (s0 + (input.get(offset) & 0xFF)) & 0xFF;
            s1 = (s1 + (input.get(offset + 1) & 0xFF)) & 0xFF;
            s2 = (s2 + (input.get(offset + 2) & 0xFF)) & 0xFF;
            s3 = (s3 + (input.get(offset + 3) & 0xFF)) & 0xFF;
            // Byte 3's sum goes to the top byte and bytes 0, 1, 2 follow, e.g. sums 0x10, 0x20,
            // 0x30, 0xFF pack to 0xFF102030.
            out[pos[0]++] = s3 << 24 | s0 << 16 | s1 << 8 | s2;

            // Steps by the inherited bytesPerPixel, so any bytes after the fourth in a wider pixel
            // are not read.
            offset += bytesPerPixel;
        }

        sum0 = (byte) s0;
        sum1 = (byte) s1;
        sum2 = (byte) s2;
        sum3 = (byte) s3;
    }

    @Override
    protected void onRowStart() {
        sum0 = sum1 = sum2 = sum3 = 0;
    }

    @Override
    protected void skipSamples(ByteAccessor input, int offset, int width, int rows) {
        // Same accumulation as convertRow but with no output, so a pixel after a skipped span is
        // still rebuilt from the skipped differences.
        int s0 = sum0 & 0xFF;
        int s1 = sum1 & 0xFF;
        int s2 = sum2 & 0xFF;
        int s3 = sum3 & 0xFF;
        for (int row = 0; row < rows; row++) {
            s0 = (s0 + (input.get(offset) & 0xFF)) & 0xFF;
            s1 = (s1 + (input.get(offset + 1) & 0xFF)) & 0xFF;
            s2 = (s2 + (input.get(offset + 2) & 0xFF)) & 0xFF;
            s3 = (s3 + (input.get(offset + 3) & 0xFF)) & 0xFF;

            offset += bytesPerPixel;
        }

        sum0 = (byte) s0;
        sum1 = (byte) s1;
        sum2 = (byte) s2;
        sum3 = (byte) s3;
    }
    //#endregion
}
