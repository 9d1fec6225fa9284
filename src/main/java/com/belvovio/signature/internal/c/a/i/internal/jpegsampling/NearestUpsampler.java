/*
 * Doubles one component's width in place inside blocks[0] by writing each sample twice, leaving
 * the number of rows unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegComponentState;

public class NearestUpsampler implements BlockSampler {

    private final JpegComponentState component;
    private final int componentIndex;

    public NearestUpsampler(JpegComponentState component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public void process(byte[][][] blocks) {
        // Each row holds bitPosition*16 bytes, but only the first bitPosition*8 are read as
        // source; with bitPosition 1, the 8 samples at the start of a 16-byte row fill all 16
        // positions.
        int stride = component.bitPosition * 8 * 2;
        // The new array matches the source length rounded down to whole rows.
        byte[] upsampled = new byte[(stride * (blocks[0][componentIndex].length / stride))];
        int sourceRow = 0;
        for (int row = 0; row < upsampled.length / stride; row++) {
            int column = 0;
            for (int sourceColumn = 0; sourceColumn < component.bitPosition * 8; sourceColumn++) {
                byte value = blocks[0][componentIndex][(sourceRow * stride) + sourceColumn];
                int writeColumn = column;
                // each source sample is written twice
                upsampled[(row * stride) + writeColumn] = value;
                upsampled[(row * stride) + writeColumn + 1] = value;
                column = writeColumn + 2;
            }
            sourceRow++;
        }
        blocks[0][componentIndex] = upsampled;
    }
}
