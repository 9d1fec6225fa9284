/*
 * Doubles a component in both directions with a separable 3:1 filter on unsigned bytes. Each input
 * row yields two output rows: the first blends the row with the row above it and the second with
 * the row below it. Each blended row is then expanded horizontally, so every input sample produces
 * a left and a right output.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

class SmoothUpsampler implements Upsampler {
    private final BlockHeader component;
    private final int index;
    private final int width;

    public SmoothUpsampler(BlockHeader component, int index, int width) {
        this.component = component;
        this.index = index;
        this.width = width;
    }

    public final byte[] upsample(byte[] data, int width, int height) {
        // Input and output are both width * height bytes, and Debug2.assertTrue checks the data
        // length against that size.
        Debug2.assertTrue((width * height) == data.length);
        int w = width >> 1;
        int h = height >> 1;
        byte[] result = new byte[width * height];
        int mapOut = 0;
        int mapIn = 0;

        for (int y = 0; y < h; y++) {
            for (int half = 0; half < 2; half++) {
                int mapA = (y * width);
                int mapB;
                if (half == 0) {
                    // At the top edge the row is blended with itself because there is no row
                    // above; the bottom-edge case below does the same.
                    mapB = (y == 0) ? 0 : ((y - 1) * width);
                } else {
                    mapB = (y == h - 1) ? (y * width) : ((y + 1) * width);
                }

                int outputRow = (mapOut++ * width);

                // Each t value weighs the near row by 3 and the neighbour row by 1, so it is 4
                // times pixel scale. The horizontal 3:1 step multiplies by 4 again, which is why
                // >> 4 divides by 16.
                int t1 = (data[mapA++] & 0xFF) * 3 + (data[mapB++] & 0xFF);
                int t2 = (data[mapA++] & 0xFF) * 3 + (data[mapB++] & 0xFF);
                // The first sample has no left neighbour, so its left output uses t1 * 4. The +8
                // and +7 are rounding offsets that alternate between left and right outputs. For a
                // flat input of 100, t is 400, p1 is 1608 and p2 is 1607, and both give 100 after
                // >> 4.
                int p1 = t1 * 4 + 8;
                int p2 = t1 * 3 + t2 + 7;
                result[outputRow++] = (byte)(p1 >> 4);
                result[outputRow++] = (byte)(p2 >> 4);

                int tc0 = t1;
                int tc1 = t2;
                // Each step emits the two outputs of sample tc1, leaning toward tc0 on the left
                // and toward tn on the right, then slides the window by one sample. The w - 2
                // steps plus the two edge pairs give 2 * w outputs per row.
                for (int x = 0; x < w - 2; x += 1) {
                    int tn = ((data[mapA++] & 0xFF) * 3 + (data[mapB++] & 0xFF));
                    int q1 = tc1 * 3 + tc0 + 8;
                    int q2 = tc1 * 3 + tn + 7;
                    result[outputRow++] = (byte)(q1 >> 4);
                    result[outputRow++] = (byte)(q2 >> 4);
                    tc0 = tc1;
                    tc1 = tn;
                }

                // The last sample has no right neighbour, so its right output uses tc1 * 4,
                // mirroring the left edge.
                p1 = tc1 * 3 + tc0 + 8;
                p2 = tc1 * 4 + 7;
                result[outputRow++] = (byte)(p1 >> 4);
                result[outputRow] = (byte)(p2 >> 4);
            }
        }

        return result;
    }
}
