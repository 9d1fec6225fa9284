/*
 * Doubles a component horizontally and fills output rows in pairs from a 3:1 blend of each input
 * row with the row before it. Rows are 2*component.length*8 bytes apart in both arrays, and each
 * input row supplies its first component.length*8 samples, each yielding two outputs. upsample
 * calls filterRows once per input row, the first time blending row 0 with itself, and advances two
 * output rows per call until count rows are reached.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

class FancyUpsampler2xVertical implements Upsampler {
    private final FrameComponent component;
    private final int componentIndex;

    public FancyUpsampler2xVertical(FrameComponent component, int componentIndex) {
        this.component = component;
        this.componentIndex = componentIndex;
    }

    @Override
    public byte[] upsample(byte[] input, int width, int height) {
        int outv = 0;
        int inrow = 0;
        int last;
        // Row stride in bytes: component.length*8 samples, doubled by the horizontal
        // interpolation.
        int stride = component.length * 8 * 2;
        int count = input.length / stride;
        byte[] output = new byte[stride * count];
        byte[][] ref = new byte[][]{output};
        // Row 0 has no predecessor, so last equals inrow and the row blends with itself.
        filterRows(input, inrow, last = inrow, stride, ref, outv);
        output = ref[0];
        outv += 2;
        inrow++;
        while (outv < count) {
            ref[0] = output;
            last = inrow - 1;
            filterRows(input, inrow, last, stride, ref, outv);
            output = ref[0];
            outv += 2;
            inrow++;
        }
        return output;
    }

    private void filterRows(byte[] input, int inrow, int last, int width, byte[][] output, int outv) {
        byte[] pout = output[0];
        int upRow, inPixel, thiscolsum, thisnextcolsum, lastcolsum, out;
        upRow = inrow * width;
        // Both passes read the same upRow and last rows, so the two output rows are identical;
        // outv is a local copy here, and the caller advances its own outv by 2 to match.
        for (int j = 0; j < 2; j++) {
            out = 0;
            inPixel = 0;

            thiscolsum = 3 * (0xFF & input[upRow + inPixel]) + (0xFF & input[last * width + inPixel]);
            inPixel++;
            thisnextcolsum = 3 * (0xFF & input[upRow + inPixel]) + (0xFF & input[last * width + inPixel]);

            inPixel++;
            // Example: current 100 over previous 60 gives column sum 360, and (1440+8)>>4 = 90.
            pout[width * outv + out] = (byte) ((4 * thiscolsum + 8) >> 4);
            out++;
            pout[width * outv + out] = (byte) (((3 * thiscolsum) + thisnextcolsum + 7) >> 4);
            out++;
            lastcolsum = thiscolsum;
            thiscolsum = thisnextcolsum;

            for (int h = 1; h < component.length * 8 - 1; h++) {

                thisnextcolsum = 3 * (0xFF & input[upRow + inPixel]) + (0xFF & input[last * width + inPixel]);
                inPixel++;
                pout[width * outv + out] = (byte) (((3 * thiscolsum) + lastcolsum + 8) >> 4);
                out++;
                pout[width * outv + out] = (byte) (((3 * thiscolsum) + thisnextcolsum + 7) >> 4);
                out++;
                lastcolsum = thiscolsum;
                thiscolsum = thisnextcolsum;
            }
            pout[width * outv + out] = (byte) ((3 * thiscolsum + lastcolsum + 8) >> 4);
            out++;
            pout[width * outv + out] = (byte) ((4 * thiscolsum + 7) >> 4);
            outv++;
        }
    }
}
