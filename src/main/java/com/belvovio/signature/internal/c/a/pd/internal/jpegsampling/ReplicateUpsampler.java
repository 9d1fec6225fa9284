/*
 * Doubles a component's width in place by writing every sample twice side by side, keeping the
 * number of lines. The result replaces that component's entry in the shared buffer, so later
 * stages read the widened rows.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcodec.BlockConstants;

class ReplicateUpsampler implements Upsampler {

    private final JpegComponent component;
    private final int componentIndex;

    public ReplicateUpsampler(JpegComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public void upsample(byte[][][] componentData) {
        // Each output line is twice the component's width in samples: blocksPerLine blocks of
        // BLOCK_SIZE samples, times two.
        int outStride = this.component.blocksPerLine * BlockConstants.BLOCK_SIZE * 2;
        int lines = this.component.getBlocksPerColumn() * BlockConstants.BLOCK_SIZE;

        // Single buffer all rows.
        byte[] output = new byte[outStride * lines];
        for (int line = 0, inIndex = 0; line < lines; line++) {
            int outOffset = 0;
            for (int inOffset = 0; inOffset < this.component.blocksPerLine * BlockConstants.BLOCK_SIZE; inOffset++) {
                // Input rows are addressed with the doubled outStride as their pitch, so each
                // source line starts where the matching output line starts; only the first half of
                // each such row is read.
                byte val = componentData[0][componentIndex][outStride * inIndex + inOffset];
                output[outStride * line + outOffset] = val;
                output[outStride * line + outOffset + 1] = val;

                outOffset += 2;
            }

            inIndex++;
        }

        // Swapping in the new array changes the row pitch seen by later readers of
        // componentData[0][componentIndex] to outStride.
        componentData[0][componentIndex] = output;
    }
}
