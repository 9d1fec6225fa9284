/*
 * Doubles a component's width and height by blending each sample with its neighbours, weighting
 * the nearer sample 3 to 1 in each direction, and replaces the component's entry in the shared
 * buffer with the result. upsample walks the source one row at a time, and each upsampleRow call
 * writes two output lines: the first blends with the row above, the second with the row below. Top
 * and bottom edges use clamped rows, and left and right edges repeat the edge sample.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpegsampling;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegComponent;
import com.belvovio.signature.internal.c.a.pd.internal.jpegcodec.BlockConstants;

class TriangleUpsampler implements Upsampler {

    private final JpegComponent component;
    private final int componentIndex;

    public TriangleUpsampler(JpegComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public void upsample(byte[][][] componentData) {
        // The output is twice as wide and twice as tall as the component; outStride is also used
        // as the source row pitch.
        int outStride = this.component.blocksPerLine * BlockConstants.BLOCK_SIZE * 2;
        int lines = this.component.getBlocksPerColumn() * BlockConstants.BLOCK_SIZE * 2;
        int outIndex = 0;
        int inIndex = 0;
        byte[] output = new byte[outStride * lines];
        // A one-element array so upsampleRow writes through outBuf[0]; currentRow and outBuf[0]
        // refer to the same output array throughout.
        byte[][] outBuf = new byte[][] {output};
        this.upsampleRow(
                componentData[0],
                inIndex,
                inIndex,
                outStride,
                outBuf,
                outIndex);
        byte[] currentRow = outBuf[0];
        inIndex++;
        outIndex += 2;

        // Each pass consumes one source row and fills two output lines, so the loop ends after
        // blocksPerColumn * BLOCK_SIZE source rows in all.
        while (outIndex < lines) {
            outBuf[0] = currentRow;
            this.upsampleRow(
                    componentData[0],
                    inIndex,
                    inIndex - 1,
                    outStride,
                    outBuf,
                    outIndex);
            currentRow = outBuf[0];

            outIndex += 2;
            inIndex++;
        }

        // The source rows are only read and all writes go to a separate array, so no row is
        // overwritten before it is used as a neighbour; it is swapped in only at the end.
        componentData[0][componentIndex] = currentRow;
    }

    /**
     * Writes output lines outIndex and outIndex + 1 from source row inputIndex. The first line
     * blends with adjacentIndex as given, the second with the row below, clamped to the last row.
     */
    private void upsampleRow(
            final byte[][] componentData,
            int inputIndex,
            int adjacentIndex,
            int outStride,
            final byte[][] outputBuffer,
            int outIndex) {
        for (int line = 0; line < 2; line++) {
            int outLine = outIndex;
            int inputColumn = 0;
            int outputColumn = 0;
            // Vertical blend: three parts of this row and one part of the neighbour, so each value
            // is four times a weighted average; a sample of 100 over a neighbour of 60 gives 360.
            int thisPix = 3 * (componentData[componentIndex][inputIndex * outStride + inputColumn] & 0xff)
                    + (componentData[componentIndex][adjacentIndex * outStride + inputColumn] & 0xff);
            inputColumn++;

            int prePix = 3 * (componentData[componentIndex][inputIndex * outStride + inputColumn] & 0xff)
                    + (componentData[componentIndex][adjacentIndex * outStride + inputColumn] & 0xff);

            inputColumn++;

            // The left edge has no left neighbour, so it uses four times its own vertical blend; 4
            // * 360 + 8 gives 1448, and 1448 >> 4 = 90, which is (3 * 100 + 60) / 4.
            outputBuffer[0][outLine * outStride + outputColumn] = (byte) (((4 * thisPix) + 8) >> 4);
            outputColumn++;
            // The two vertical blends are weighted 3 to 1 again, so the total weight is 16 and the
            // shift by 4 divides it out; the +8 and +7 offsets make neighbouring outputs round in
            // opposite directions.
            outputBuffer[0][outLine * outStride + outputColumn] = (byte) (((3 * thisPix) + prePix + 7) >> 4);
            outputColumn++;

            int preNext = thisPix;
            thisPix = prePix;

            // With W = BLOCK_SIZE * blocksPerLine, two columns are read before this loop and W - 2
            // inside it, so W source columns become 2 + 2 * (W - 2) + 2 = 2W outputs, exactly one
            // output line.
            for (int i = 1; i < BlockConstants.BLOCK_SIZE * this.component.blocksPerLine - 1; i++) {
                int nextPix = 3 * (componentData[componentIndex][inputIndex * outStride + inputColumn] & 0xff)
                        + (componentData[componentIndex][adjacentIndex * outStride + inputColumn] & 0xff);
                inputColumn++;

                // preNext is the blend one column to the left and nextPix the one to the right;
                // each source column produces a left output and a right output, each biased toward
                // the nearer neighbour.
                outputBuffer[0][outLine * outStride + outputColumn] = (byte) (((3 * thisPix) + preNext + 8) >> 4);
                outputColumn++;
                outputBuffer[0][outLine * outStride + outputColumn] = (byte) (((3 * thisPix) + nextPix + 7) >> 4);
                outputColumn++;

                preNext = thisPix;
                thisPix = nextPix;
            }

            outputBuffer[0][outLine * outStride + outputColumn] = (byte) (((3 * thisPix) + preNext + 8) >> 4);
            outputColumn++;
            // The right edge has no right neighbour, so it uses four times its own blend,
            // mirroring the left edge.
            outputBuffer[0][outLine * outStride + outputColumn] = (byte) (((4 * thisPix) + 7) >> 4);

            outIndex++;
            // The second line blends with the row below; Math.min keeps the last source row as its
            // own neighbour instead of reading past the component's rows.
            adjacentIndex = Math.min(inputIndex + 1, this.component.getBlocksPerColumn() * BlockConstants.BLOCK_SIZE - 1);
        }
    }
}
