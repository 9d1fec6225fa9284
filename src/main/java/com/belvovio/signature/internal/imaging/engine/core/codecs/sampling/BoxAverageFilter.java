/*
 * Downsamples a block of shorts by 2 in both directions, in place. Each row's adjacent pairs are
 * summed into its left half, then consecutive row pairs are summed and shifted right by 2, giving
 * the four-sample mean; writing row y while reading rows 2y and 2y+1 never overwrites an unread
 * row.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

public class BoxAverageFilter implements ShortFilter {
    @Override
    public final void apply(short[] buffer, int offset, int count, int h) {
        int out = 0;
        int in = 0;
        int vd = count / h;
        int hd = h >> 1;
        int vd2 = vd >> 1;
        // Horizontal
        int bufferIndex = offset;
        for (int x = 0; x < vd; x++) {
            out = 0;
            in = 0;
            while (out < hd) {
                buffer[bufferIndex + out] = (short) (buffer[bufferIndex + in] + buffer[bufferIndex + in + 1]);
                out++;
                in += 2;
            }
            bufferIndex += h;
        }
        // Vertical
        int bufferIndex2 = offset;
        int bufferIndex3 = offset;
        for (int y = 0; y < vd2; y++) {
            for (int x = 0; x < hd; x++) {
                // Example: pairs 10+12 and 14+16 give 22 and 30, and (22+30)>>2 = 13.
                buffer[bufferIndex2 + x] = (short) ((buffer[bufferIndex3 + x] + buffer[bufferIndex3 + h + x]) >> 2);
            }
            bufferIndex2 += h;
            bufferIndex3 += (h << 1);
        }
    }
}
