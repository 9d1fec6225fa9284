/*
 * Builds a full-size byte plane from the top-left quarter of the input, where the quarter is
 * width/2 samples by height/2 rows. Each output sample is a 3:1 blend with the nearest source row
 * above or below, then a 3:1 blend with the nearest source column. All sixteen weights are summed,
 * so every value is divided by 16 with a shift. Each source row yields two output rows, the first
 * blended upward and the second downward. Edge rows and columns reuse their own sample in place of
 * the missing neighbour.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;

class BilinearUpsampler implements Upsampler {
    private final JpegScanComponent component;
    private final int componentIndex;
    private final int height;

    public BilinearUpsampler(JpegScanComponent component, int componentIndex, int height) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.height = height;
    }

    @Override
    public final byte[] upsample(byte[] input, int width, int height) {
        // The plane dimensions must match the buffer, because both rows and the output size are
        // derived from width and height.
        Debug2.assertTrue(width * height == input.length);

        // Only the first width/2 samples of each source row are read. Each output row gets
        // 2*(width/2) samples, so with an odd width the last column keeps its zero.
        int bw2 = width >> 1;
        int bh2 = height >> 1;

        byte[] rv = new byte[width * height];

        int inby = 0;
        int outby = 0;

        for (int y = 0; y < bh2; y++) {
            for (int i = 0; i < 2; i++) {
                int src = y * width;
                int nsrc;

                if (i == 0) {
                    // The first output row of each pair blends toward the row above. On row 0 it
                    // blends with itself, so the top edge keeps its own values.
                    nsrc = y == 0 ? 0 : (y - 1) * width;
                } else {
                    // The second output row blends toward the row below. On the last source row it
                    // reuses itself instead of reading past the quarter.
                    nsrc = y == bh2 - 1 ? y * width : (y + 1) * width;
                }

                // outby counts output rows and runs twice as fast as y, so source row y fills
                // output rows 2y and 2y+1.
                int dst = (outby++) * width;

                // cur carries a weight of 4 (3 from this row, 1 from the neighbour row). For
                // example, 100 here and 0 in the neighbour gives cur = 300.
                int cur = (input[src++] & 255) * 3 + (input[nsrc++] & 255);
                int next = (input[src++] & 255) * 3 + (input[nsrc++] & 255);

                // The left edge has no left neighbour, so cur counts four times, giving 16 parts
                // in all. Continuing the example, (1200 + 8) >> 4 = 75.
                rv[dst++] = (byte) (cur * 4 + 8 >> 4);
                rv[dst++] = (byte) (cur * 3 + next + 7 >> 4);

                int prev = cur;
                cur = next;

                // Each inner source sample emits one output leaning left (+8 rounding) and one
                // leaning right (+7 rounding). Together with the two samples before and after the
                // loop, this gives 2*(width/2) samples per row.
                for (int o = 0; o < bw2 - 2; o++) {
                    next = (input[src++] & 255) * 3 + (input[nsrc++] & 255);
                    rv[dst++] = (byte) (cur * 3 + prev + 8 >> 4);
                    rv[dst++] = (byte) (cur * 3 + next + 7 >> 4);
                    prev = cur;
                    cur = next;
                }

                rv[dst++] = (byte) (cur * 3 + prev + 8 >> 4);
                // The right edge mirrors the left edge, using cur times four with +7 rounding.
                rv[dst] = (byte) (cur * 4 + 7 >> 4);
            }
        }

        return rv;
    }

}
