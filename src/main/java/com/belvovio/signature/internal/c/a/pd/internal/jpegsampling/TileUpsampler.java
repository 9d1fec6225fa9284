/*
 * Enlarges a component by whole-number factors in each direction by repeating samples: every input
 * sample is written hScale times across a line, and each widened line is copied into the next
 * vScale - 1 lines. The finished array replaces the component's entry in the shared buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegArrays;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcodec.BlockConstants;

class TileUpsampler implements Upsampler {
    private final JpegComponent component;
    private final int componentIndex;
    private final int maxHorizontal;
    private final int maxVertical;

    public TileUpsampler(JpegComponent component, int componentIndex, int maxHorizontal, int maxVertical) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.maxHorizontal = maxHorizontal;
        this.maxVertical = maxVertical;
    }

    @Override
    public void upsample(byte[][][] componentData) {
        // The scales are integer quotients of the maximum factors over the component's own
        // factors: maximum 4 over a component factor of 2 gives 2. A component factor of 0 makes
        // this division throw ArithmeticException.
        int hScale = maxHorizontal / (this.component.getHorizontalSampling() & 0xFF);
        int vScale = maxVertical / (this.component.getVerticalSampling() & 0xFF);
        // Output line width in samples: the component's width scaled by hScale.
        int outStride = this.component.blocksPerLine * hScale * BlockConstants.BLOCK_SIZE;

        // Total size is the component's block count times hScale times vScale times the samples
        // per block, which matches outStride times the loop's line count.
        byte[] output = new byte[this.component.blocksPerLine * this.component.getBlocksPerColumn() * hScale * vScale * BlockConstants.BLOCK_AREA];

        int inIndex = 0;
        for (int line = 0; line < this.component.getBlocksPerColumn() * vScale * BlockConstants.BLOCK_SIZE; line++) {
            int outOffset = 0;
            for (int inOffset = 0; inOffset < this.component.blocksPerLine * BlockConstants.BLOCK_SIZE; inOffset++) {
                // The source is read with outStride as its row pitch and inIndex as its row
                // number, which counts source lines rather than output lines.
                byte val = componentData[0][componentIndex][outStride * inIndex + inOffset];
                for (int index = hScale; index > 0; index--) {
                    output[outStride * line + outOffset] = val;
                    outOffset++;
                }
            }

            if (vScale > 1) {
                // Copy already expanded line
                for (int i = 1; i < vScale; i++) {
                    // Each copy passes the just-filled row's offset and the next row's offset with
                    // the widened width as the length, so every repeated line matches the first
                    // one of its group.
                    JpegArrays.copyRow(
                            output, line * outStride,
                            output, (line + 1) * outStride,
                            this.component.blocksPerLine * BlockConstants.BLOCK_SIZE * hScale);

                    // Advancing line here makes the outer loop skip the lines already filled by
                    // copying.
                    line++;
                }
            }

            // One source line is used for each group of vScale output lines.
            inIndex++;
        }

        componentData[0][componentIndex] = output;
    }
}
