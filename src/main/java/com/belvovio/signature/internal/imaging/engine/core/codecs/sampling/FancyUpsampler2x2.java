/*
 * Doubles a component in both directions with weighted interpolation. For each of height/2 input
 * rows it emits two output rows in order: the first blends the row 3:1 with the row above, the
 * second 3:1 with the row below. Column sums are then weighted 3:1 against their neighbours and
 * scaled by 16, so interior outputs are a 9:3:3:1 mix of four samples. Each input row supplies
 * width/2 samples and each output row receives width bytes.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

class FancyUpsampler2x2 implements Upsampler {
    private final FrameComponent component;
    private final int componentIndex;
    private final int maxVertical;

    public FancyUpsampler2x2(FrameComponent component, int componentIndex, int maxVertical) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.maxVertical = maxVertical;
    }

    @Override
    public byte[] upsample(byte[] input, int width, int height) {
        int in_v = 0;
        int in_pixel = 0;
        int out_pixel_up = 0;
        int thiscolsum0, thiscolsum1, thisnextcolsum1, lastcolsum0, lastcolsum1;
        final int h = width >> 1;
        final int v = height >> 1;
        byte[] output = new byte[width * height];
        int inv_offset, outv_offset;
        int outv = 0;
        for (int row = 0; row < v; row++) {
            for (int i = 0; i < 2; i++) {
                inv_offset = row * width;
                if (i == 0) {
                    // Row 0 has no row above, so it blends with itself; row v-1 likewise reuses
                    // itself instead of a row below.
                    outv_offset = (row == 0 ? 0 : (row - 1) * width);
                } else {
                    outv_offset = (row == v - 1 ? row * width : (row + 1) * width);
                }
                in_pixel = inv_offset;
                out_pixel_up = width * (outv++);

                thiscolsum1 = 3 * (0xFF & input[in_pixel++]) + (0xFF & input[outv_offset++]);
                thiscolsum0 = 3 * (0xFF & input[in_pixel++]) + (0xFF & input[outv_offset++]);
                // Example: near 100 and far 60 give column sum 360, and (360*4+8)>>4 = 90, the
                // pure 3:1 vertical blend at the edge column.
                output[out_pixel_up++] = (byte) (((thiscolsum1 * 4) + 8) >> 4);
                // The +8 and +7 biases alternate rounding between the two outputs of each pair.
                output[out_pixel_up++] = (byte) (((thiscolsum1 * 3) + thiscolsum0 + 7) >> 4);
                lastcolsum1 = thiscolsum1;
                lastcolsum0 = thiscolsum0;
                for (int col = 0; col < h - 2; col++) {
                    thisnextcolsum1 = 3 * (0xFF & input[in_pixel++]) + (0xFF & input[outv_offset++]);
                    output[out_pixel_up++] = (byte) ((lastcolsum0 * 3) + lastcolsum1 + 8 >> 4);
                    output[out_pixel_up++] = (byte) ((lastcolsum0 * 3) + thisnextcolsum1 + 7 >> 4);
                    lastcolsum1 = lastcolsum0;
                    lastcolsum0 = thisnextcolsum1;
                }
                output[out_pixel_up++] = (byte) ((lastcolsum0 * 3) + lastcolsum1 + 8 >> 4);
                output[out_pixel_up] = (byte) ((lastcolsum0 * 4) + 7 >> 4);
            }
        }
        return output;
    }
}
