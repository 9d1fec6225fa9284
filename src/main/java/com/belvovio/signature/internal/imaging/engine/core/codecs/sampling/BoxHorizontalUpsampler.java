/*
 * Doubles a component horizontally by repetition: in each row of width bytes, the first width/2
 * input samples are each written twice into the output row at the same row offset.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

class BoxHorizontalUpsampler implements Upsampler {
    private final FrameComponent component;
    private final int componentIndex;

    public BoxHorizontalUpsampler(FrameComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public byte[] upsample(byte[] input, int width, int height) {
        byte[] output = new byte[width * height];
        int line;
        int out;
        for (int row = 0; row < height; row++) {
            out = 0;
            line = width * row;
            // With an odd width the last output column stays zero, since only width>>1 pairs are
            // written.
            for (int col = 0; col < (width >> 1); col++) {
                output[line + out] = input[line + col];
                output[line + out + 1] = input[line + col];
                out += 2;
            }
        }
        return output;
    }
}
