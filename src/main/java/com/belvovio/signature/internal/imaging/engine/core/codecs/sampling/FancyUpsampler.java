/*
 * Doubles a component horizontally with linear interpolation: each input sample yields two outputs
 * weighted 3:1 toward itself and one neighbour, and the row ends are copied directly. For each
 * input row the loop makes two passes, one at the row's own offset and one at the next row's
 * offset (the last row reuses itself), each reading width/2 samples from the start of that row and
 * writing at the same offset.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

class FancyUpsampler implements Upsampler {
    private final FrameComponent component;
    private final int componentIndex;
    private final int maxVertical;

    public FancyUpsampler(FrameComponent component, int componentIndex, int maxVertical) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.maxVertical = maxVertical;
    }

    @Override
    public byte[] upsample(byte[] input, int width, int height) {
        Debug2.check(width * height == input.length);
        int in_v = 0;
        int in_next_v = 0;
        int in_pixel;
        int out_pixel_up;
        int thiscolsum, nextcolsum;
        int delta;
        final int h2 = width >> 1;
        final int v1 = height;
        byte[] output = new byte[width * height];

        for (int row = 0; row < v1; row++) {
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    delta = row * width;
                } else {
                    delta = (row == v1 - 1 ? row * width : (row + 1) * width);
                }
                in_pixel = delta;
                out_pixel_up = in_pixel;

                thiscolsum = 0xFF & input[in_pixel++];
                output[out_pixel_up++] = (byte) thiscolsum;
                // Example: samples 100 then 60 give (300+60+2)>>2 = 90; the +2 and +1 biases
                // alternate rounding up and down between the two outputs of a pair.
                output[out_pixel_up++] = (byte) ((thiscolsum * 3 + (0xFF & input[in_pixel]) + 2) >> 2);
                // Runs h2-2 times, so with two fixed outputs at each end a row emits exactly width
                // outputs when width is even.
                for (int h = 0; h < h2 - 2; h++) {
                    thiscolsum = (0xFF & input[in_pixel++]) * 3;
                    output[out_pixel_up++] = (byte) ((thiscolsum + (0xFF & input[in_pixel - 2]) + 1) >> 2);
                    output[out_pixel_up++] = (byte) ((thiscolsum + (0xFF & input[in_pixel]) + 2) >> 2);
                }
                nextcolsum = 0xFF & input[in_pixel];
                output[out_pixel_up++] = (byte) ((nextcolsum * 3 + (0xFF & input[in_pixel - 1]) + 1) >> 2);
                output[out_pixel_up] = (byte) nextcolsum;
            }
        }
        return output;
    }
}
