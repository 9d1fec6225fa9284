/*
 * Halves each row of shorts in place by averaging adjacent pairs into the first half of that row.
 * The rounding term alternates 0, 1, 0, and so on, so pairs 3 and 4 followed by 3 and 4 give 3 and
 * then 4. The second half of each row keeps its old values, and a trailing partial row is skipped.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

class RowAverageFilter implements ShortTransform {
    @Override
    public final void transform(short[] input, int width) {
        int rows = input.length / width;
        int halfWidth = width >> 1;
        int offset = 0;

        for (int y = 0; y < rows; y++) {
            int rnd = 0;
            int out_idx = 0;
            int idx = 0;
            for (int o = 0; o < halfWidth; o++) {
                input[offset + out_idx] = (short) (input[offset + idx] + input[offset + idx + 1] + rnd >> 1);
                rnd ^= 0x1;
                out_idx++;
                idx += 2;
            }
            offset += width;
        }
    }
}
