/*
 * Doubles one component plane in both directions, mixing each output sample from its nearest
 * source sample and that sample's vertical and horizontal neighbours in 9:3:3:1 proportions.
 * transform reads the plane at image[0][componentIndex], fills a new buffer of the same size and
 * puts it in place of the old one. readSample supplies the source bytes as unsigned values.
 */
package com.belvovio.signature.internal.c.a.a.g.blocks;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.imaging.core.formats.codec.sampling.SampleTransform;

public class FancyUpsampler implements SampleTransform {
    private final FrameComponent component;
    private final int componentIndex;

    public FancyUpsampler(FrameComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }


    /**
     * Upsamples the component by two horizontally and vertically, weighting
     * the nearer source samples 3:1 against the farther ones.
     */
    @Override
    public void transform(byte[][][] image) {
        byte[][] scrData = image[0];

        // inputWidth is the output row width, twice the horizontalSampling*8 source samples per
        // row. The source is read with the same stride, so its samples sit in the left half of
        // full-width rows, and only the first inputHeight/2 rows are used.
        final int inputWidth = this.component.horizontalSampling * 8 * 2;
        final int inputHeight = scrData[this.componentIndex].length / inputWidth;

        final byte[] outputData = new byte[inputWidth * inputHeight];

        int inrow = 0;
        int outrow0 = 0;
        // Each source row yields two output rows, so inputHeight must be even; with an odd count
        // the last pass writes past outputData.
        while (outrow0 < inputHeight) {
            /* each source row produces two output rows */
            for (int v = 0; v < 2; v++) {
                int invalue = 0;
                int neighborValue = 0;
                int outcol = 0;
                int _inrow;

                // The neighbouring row is the one above for the first output row and
                // the one below for the second, clamped at the edges.
                if (v == 0) {
                    _inrow = inrow == 0 ? inrow : inrow - 1;
                } else {
                    _inrow = inrow == inputHeight / 2 - 1 ? inrow : inrow + 1;
                }

                // Column sums weight the current row 3 to 1 against the neighbour row. For
                // example, near 100 and far 60 give 360, and with equal neighbouring sums an
                // interior output is (360*3+360+8)>>4 = 90.
                int thiscolsum = readSample(scrData, inputWidth, inrow, invalue++) * 3 + readSample(scrData, inputWidth, _inrow, neighborValue++);
                int nextcolsum = readSample(scrData, inputWidth, inrow, invalue++) * 3 + readSample(scrData, inputWidth, _inrow, neighborValue++);

                // Edge columns have no outer neighbour, so their sum is counted four times. The
                // largest sum, 1020, gives (4080+8)>>4 = 255, so every result fits a byte.
                outputData[inputWidth * outrow0 + outcol] = (byte) ((thiscolsum * 4 + 8) >> 4);
                outcol += 1;

                outputData[inputWidth * outrow0 + outcol] = (byte) ((thiscolsum * 3 + nextcolsum + 7) >> 4);
                outcol += 1;

                int lastcolsum = thiscolsum;
                thiscolsum = nextcolsum;

                for (int incol_end = this.component.horizontalSampling * 8 - 2; incol_end > 0; incol_end -= 1) {
                    nextcolsum = readSample(scrData, inputWidth, inrow, invalue++) * 3 + readSample(scrData, inputWidth, _inrow, neighborValue++);

                    outputData[inputWidth * outrow0 + outcol] = (byte) ((thiscolsum * 3 + lastcolsum + 8) >> 4);
                    outcol += 1;

                    // Biases of 8 and 7 alternate, so exact halves round up on one output and down
                    // on the next.
                    outputData[inputWidth * outrow0 + outcol] = (byte) ((thiscolsum * 3 + nextcolsum + 7) >> 4);
                    outcol += 1;

                    lastcolsum = thiscolsum;
                    thiscolsum = nextcolsum;
                }

                outputData[inputWidth * outrow0 + outcol] = (byte) ((thiscolsum * 3 + lastcolsum + 8) >> 4);
                outcol += 1;

                outputData[inputWidth * outrow0 + outcol] = (byte) ((thiscolsum * 4 + 7) >> 4);
                outcol += 1;

                outrow0++;
            }
            inrow++;
        }

        image[0][this.componentIndex] = outputData;

    }

    private int readSample(byte[][] scrData, int inputWidth, int inrow, int invalue) {
        return scrData[componentIndex][inputWidth * inrow + invalue] & 0xFF;
    }
}
