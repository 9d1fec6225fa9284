/*
 * Enlarges a component by repeating samples. Each input line of sampleIndex * 8 bytes is widened
 * by writing each byte cellw times, and that output line is then copied into the next cellh - 1
 * lines. The cell sizes come from the width and height given at construction, not from the
 * upsample arguments.
 */
package com.belvovio.signature.internal.imaging.jpeg2;

import com.belvovio.signature.internal.c.a.b.internal.codec2.ArrayUtil;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;

class ReplicateUpsampler implements Upsampler {
    private final BlockHeader component;
    private final int index;
    private final int width;
    private final int height;

    public ReplicateUpsampler(BlockHeader component, int index, int width, int height) {
        this.component = component;
        this.index = index;
        this.width = width;
        this.height = height;
    }

    public final byte[] upsample(byte[] data, int width, int height) {
        // With width 4 (ComponentMap's maxH) and a masked getFlagsHigh of 2, cellw is 2, so the
        // bytes a, b become a, a, b, b.
        int cellw = (this.width / (component.getFlagsHigh() & 0xFF));
        int cellh = (this.height / (component.getQuantStyleLow() & 0xFF));
        int strideIn = component.sampleIndex * cellw * 8;
        int strideOut = component.sampleIndex * cellw * 8;
        // stepsIn counts how many lines of the output length fit in data, and the result holds
        // exactly that many such lines.
        int stepsIn = data.length / strideOut;
        byte[] result = new byte[strideOut * stepsIn];
        int mapIn = 0;

        for (int y = 0; y < stepsIn; y++) {
            int xOut = 0;

            for (int x = 0; x < component.sampleIndex * 8; x++) {
                byte v = data[mapIn * strideIn + x];

                // Each input sample is written cellw times in a row, widening the line
                // horizontally.
                for (int cell = 0; cell < cellw; cell++) {
                    result[y * strideIn + xOut++] = v;
                }
            }

            if (cellh > 1) {
                for (int cell = 1; cell < cellh; cell++) {
                    // The ++y advances the outer counter, so each copy lands on the next output
                    // line and the outer loop continues past the rows already filled.
                    ArrayUtil.copyBytes(result, y * strideIn, result, ++y * strideIn, strideIn);
                }
            }

            mapIn++;
        }

        return result;
    }
}
