/*
 * Widens each row of a byte plane from its first width/2 samples to width samples. Edge samples
 * are copied, and each inner source sample becomes two outputs, blended 3:1 toward its left and
 * its right neighbour. Rows are not mixed with one another, and output row r always comes from
 * input row r.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

class HorizontalUpsampler implements Upsampler {
    private final int componentIndex;
    private final JpegScanComponent component;
    private final int width;

    public HorizontalUpsampler(JpegScanComponent component, int componentIndex, int width) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.width = width;
    }

    @Override
    public final byte[] upsample(byte[] input, int width, int height) {
        // The row stride and the output size both come from width and height, so the buffer must
        // match them exactly.
        Debug2.assertTrue(width * height == input.length);

        int bw2 = width >> 1;
        int bh2 = height;

        byte[] rv = new byte[width * height];

        int inby = 0;
        int outby = 0;

        for (int y = 0; y < bh2; y++) {
            for (int i = 0; i < 2; i++) {
                int src;

                if (i == 0) {
                    src = y * width;
                } else {
                    // The second pass writes the next row at the same offset it reads from. That
                    // row is written again with identical values on the next y, and on the last
                    // row it reuses the current row to stay in bounds.
                    src = y == bh2 - 1 ? y * width : (y + 1) * width;
                }

                int dst = src;


                int cur = input[src++] & 0xFF;
                int next = input[src] & 0xFF;
                rv[dst++] = (byte) cur;
                // The first inner output leans toward sample 0. For example, samples 0 and 100
                // give (0 + 100 + 2) >> 2 = 25.
                rv[dst++] = (byte) (cur * 3 + next + 2 >> 2);

                for (int o = 0; o < bw2 - 2; o++) {
                    // src now points past the centre sample, so src - 2 is its left neighbour and
                    // src is its right neighbour. With 0, 100 and 200, the outputs are (300 + 0 +
                    // 1) >> 2 = 75 and (300 + 200 + 2) >> 2 = 125.
                    next = (input[src++] & 0xFF) * 3;
                    rv[dst++] = (byte) (next + (input[src - 2] & 0xFF) + 1 >> 2);
                    rv[dst++] = (byte) (next + (input[src] & 0xFF) + 2 >> 2);
                }


                // src ends at index width/2 - 1, the last source sample. Its left blend is written
                // first, and then the sample itself is copied to the last output column.
                next = input[src] & 0xFF;
                rv[dst++] = (byte) (next * 3 + (input[src - 1] & 0xFF) + 1 >> 2);
                rv[dst] = (byte) next;
            }

        }

        return rv;
    }

}
