/*
 * Enlarges a component by whole-number factors, computed as the frame's width and height divided
 * by the component's sampling nibbles. Each source sample is repeated xFactor times along a row,
 * and each widened row is copied into the yFactor - 1 rows below it. Input rows are read at the
 * same stride as output rows, cn*8*xFactor, and only their first cn*8 samples are used.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg;

import com.belvovio.signature.internal.codec.jpeg2.ArrayCopy;
import com.belvovio.signature.internal.codec.jpeg2.JpegScanComponent;

class ReplicatingUpsampler implements Upsampler {
    private final JpegScanComponent component;
    private final int componentIndex;
    private final int width;
    private final int height;

    public ReplicatingUpsampler(JpegScanComponent component, int componentIndex, int width, int height) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.width = width;
        this.height = height;
    }

    @Override
    public final byte[] upsample(byte[] input, int width, int height) {
        // UpsamplerFactory only builds this class when each nibble is a positive divisor of the
        // matching frame value, so both divisions are exact and never divide by zero. For example,
        // width 2 with nibble 1 gives xFactor 2.
        int xFactor = this.width / (component.getFlagsHighNibble() & 255);
        int yFactor = this.height / (component.getFlagsLowNibble() & 255);
        int cn = component.code;
        int bw0 = cn * xFactor * 8;
        int bw1 = cn * xFactor * 8;
        // The output row count comes from the input length. With cn 1 and xFactor 2, rows are 16
        // bytes, so a 64-byte input gives 4 output rows.
        int height2 = input.length / bw1;
        byte[] rv = new byte[bw1 * height2];
        int inby = 0;
        for (int y = 0; y < height2; y++) {
            // dst restarts at the beginning of each output row. Eight source samples with xFactor
            // 2 fill 16 positions.
            int dst = 0;
            for (int col = 0; col < cn * 8; col++) {
                byte v = input[inby * bw0 + col];
                for (int x = xFactor; x > 0; x--) {
                    rv[y * bw0 + dst] = v;
                    dst++;
                }
            }
            if (yFactor > 1) {
                // the copied rows advance the output row counter as well
                int rowLength = cn * 8 * xFactor;
                // The bound stops copying at the end of rv, so a final group can end up with fewer
                // than yFactor rows.
                for (int i = 1; i < yFactor && (y + 1) * bw0 + rowLength <= rv.length; i++) {
                    ArrayCopy.copy(rv, y * bw0, rv, (y + 1) * bw0, rowLength);
                    y++;
                }
            }
            // inby advances once per source row, while y has already moved past all the copies.
            // With yFactor 2, input row 1 fills output rows 2 and 3.
            inby++;
        }
        return rv;
    }
}
