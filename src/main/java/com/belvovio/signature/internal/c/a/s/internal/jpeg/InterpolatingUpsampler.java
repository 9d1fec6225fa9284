/*
 * Doubles a component's plane in both directions. The row length is taken from component.code
 * rather than from the width and height arguments. Each input row of code*8 samples becomes two
 * output rows of code*16 samples, using the same 3:1 vertical and 3:1 horizontal weights, divided
 * by 16, as the bilinear path. upsample walks input rows one at a time while the output row index
 * advances by two, and interpolateRow fills both rows of each pair.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;

class InterpolatingUpsampler implements Upsampler {
    private final JpegScanComponent component;
    private final int componentIndex;

    public InterpolatingUpsampler(JpegScanComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public final byte[] upsample(byte[] input, int width, int height) {
        // This is also used as the input row stride. For example, with code 1, rows are 16 bytes,
        // and a 128-byte input holds 8 rows and produces 8 output rows.
        int blockWidth0 = component.code * 8 * 2;
        int inblocks = input.length / blockWidth0;
        byte[] rv = new byte[blockWidth0 * inblocks];

        int y = 0;
        int y2 = 0;

        // the row helper writes into the buffer held in the first slot
        byte[][] holder = {rv};
        // The first pair uses row 0 as its own upper neighbour, so the top edge is not blended
        // with anything above it.
        interpolateRow(input, y, y, blockWidth0, holder, y2);
        rv = holder[0];
        y++;
        y2 += 2;

        // Later pairs blend with the row above (y - 1). With 8 rows, y2 takes the values 0, 2, 4
        // and 6, so only input rows 0 to 3 are read.
        while (y2 < inblocks) {
            holder[0] = rv;
            interpolateRow(input, y, y - 1, blockWidth0, holder, y2);
            rv = holder[0];
            y2 += 2;
            y++;
        }
        return rv;
    }

    private void interpolateRow(byte[] input, int y, int closest, int blockWidth0, byte[][] y2, int y3) {
        for (int i = 0; i < 2; i++) {
            int x2 = 0;
            int xsrc = 0;
            // The lower neighbour is capped at (rows - 1) / 2, the last row of the upper half that
            // is read. With 8 rows the cap is 3, so the last pair blends row 3 with itself.
            int nb = i == 0 ? closest : Math.min(y + 1, (input.length / blockWidth0 - 1) / 2);

            int cur = 3 * (input[y * blockWidth0 + xsrc] & 255) + (input[nb * blockWidth0 + xsrc] & 255);
            int next = 3 * (input[y * blockWidth0 + xsrc + 1] & 255) + (input[nb * blockWidth0 + xsrc + 1] & 255);
            int prev = cur;
            xsrc += 2;
            // The left edge weights cur by 4 with +8 rounding, and the pairs that follow alternate
            // +8 and +7 rounding, matching BilinearUpsampler.
            y2[0][blockWidth0 * y3 + x2] = (byte) (cur * 4 + 8 >> 4);
            x2++;
            y2[0][blockWidth0 * y3 + x2] = (byte) (cur * 3 + next + 7 >> 4);
            x2++;
            cur = next;

            // The loop runs code*8 - 2 times and consumes source columns 2 to code*8 - 1. Together
            // with the two edge pairs, this writes exactly code*16 samples per row.
            for (int o = 1; o < component.code * 8 - 1; o++) {
                next = 3 * (input[y * blockWidth0 + xsrc] & 255) + (input[nb * blockWidth0 + xsrc] & 255);
                xsrc++;
                y2[0][blockWidth0 * y3 + x2] = (byte) (cur * 3 + prev + 8 >> 4);
                x2++;
                y2[0][blockWidth0 * y3 + x2] = (byte) (cur * 3 + next + 7 >> 4);
                x2++;
                prev = cur;
                cur = next;
            }

            y2[0][blockWidth0 * y3 + x2] = (byte) (cur * 3 + prev + 8 >> 4);
            x2++;
            y2[0][blockWidth0 * y3 + x2] = (byte) (cur * 4 + 7 >> 4);
            // y3 moves to the second row of the pair, which the i == 1 pass writes using the lower
            // neighbour.
            y3++;
        }
    }

}
