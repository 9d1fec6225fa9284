/*
 * Decodes rows of four-channel pixels stored as byte differences from the previous pixel, reusing
 * the parent's stride and keeping running sums across the runs of one row. beginRow zeroes the
 * sums, convertRun adds deltas and writes packed pixels at the shared cursor, and fillRun adds
 * deltas without writing. With an ICC profile the four sums are packed unchanged; without one they
 * are read as C, M, Y, K and turned into opaque RGB.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DeltaRgbaRowDecoder extends Argb8RowDecoder {
    private byte sumC0;
    private byte sumC1;
    private byte sumC2;
    private byte sumC3;
    /**
     * A separate copy of the profile, since the parent's field is private; here only its null
     * check is used.
     */
    private MemoryStream2 iccProfile2 = null;

    public DeltaRgbaRowDecoder(MemoryStream2 iccPro, int bitsPerPixel, int width, int height, Rectangle2 sourceImageRectangle) {
        super(iccPro, bitsPerPixel, width, height, sourceImageRectangle.copy());
        this.iccProfile2 = iccPro;
    }

    @Override
    protected void convertRun(Object buffer, int[] offset, ByteBuffer2 input, int index, int ignored, int length) {
        int[] destination = TypeUtils.cast(buffer, int[].class);
        // Channel values are stored as differences to the previous pixel of the row.
        int c0 = this.sumC0 & 0xFF;
        int c1 = this.sumC1 & 0xFF;
        int c2 = this.sumC2 & 0xFF;
        int c3 = this.sumC3 & 0xFF;
        if (iccProfile2 != null) {
            for (int i = 0; i < length; i++) {
                int in0 = input.getByte(index) & 0xFF;
                // Sums wrap at one byte: 3 plus a delta of 255 gives 258, cast to 2, so a delta of
                // 255 acts as minus one.
                c0 = (byte) (in0 + c0) & 0xFF;
                int in1 = input.getByte(index + 1) & 0xFF;
                c1 = (byte) (in1 + c1) & 0xFF;
                int in2 = input.getByte(index + 2) & 0xFF;
                c2 = (byte) (in2 + c2) & 0xFF;
                int in3 = input.getByte(index + 3) & 0xFF;
                c3 = (byte) (in3 + c3) & 0xFF;
                destination[offset[0]++] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
                index += this.bytesPerPixel;
            }
        } else
            for (int i = 0; i < length; i++) {
                int in0 = input.getByte(index) & 0xFF;
                c0 = (byte) (in0 + c0) & 0xFF;

                int in1 = input.getByte(index + 1) & 0xFF;
                c1 = (byte) (in1 + c1) & 0xFF;

                int in2 = input.getByte(index + 2) & 0xFF;
                c2 = (byte) (in2 + c2) & 0xFF;

                int in3 = input.getByte(index + 3) & 0xFF;
                c3 = (byte) (in3 + c3) & 0xFF;

                // The fourth sum acts as K here: a C sum of 0 with a K sum of 255 gives r = 0,
                // while C and K sums of 0 give r = 255.
                int r = (c0 * -1 + 255) * (c3 * -1 + 255) / 255;
                int g = (c1 * -1 + 255) * (c3 * -1 + 255) / 255;
                int b = (c2 * -1 + 255) * (c3 * -1 + 255) / 255;
                destination[offset[0]++] = (255 << 24) | r << 16 | g << 8 | b;
                index += this.bytesPerPixel;
            }
        // Saving the sums lets the next run of the same row continue from this pixel.
        this.sumC0 = (byte) c0;
        this.sumC1 = (byte) c1;
        this.sumC2 = (byte) c2;
        this.sumC3 = (byte) c3;
    }

    @Override
    protected void beginRow() {
        // Each row starts from zero sums, so the bytes of its first pixel are absolute values.
        this.sumC0 = (byte) 0;
        this.sumC1 = (byte) 0;
        this.sumC2 = (byte) 0;
        this.sumC3 = (byte) 0;
    }

    @Override
    protected void fillRun(ByteBuffer2 input, int index, int offset, int length) {
        // Same accumulation as convertRun but with no output, keeping the sums correct for pixels
        // that produce nothing.
        int c0 = this.sumC0 & 0xFF;
        int c1 = this.sumC1 & 0xFF;
        int c2 = this.sumC2 & 0xFF;
        int c3 = this.sumC3 & 0xFF;

        for (int i = 0; i < length; i++) {
            int in0 = input.getByte(index) & 0xFF;
            c0 = (byte) (in0 + c0) & 0xFF;

            int in1 = input.getByte(index + 1) & 0xFF;
            c1 = (byte) (in1 + c1) & 0xFF;

            int in2 = input.getByte(index + 2) & 0xFF;
            c2 = (byte) (in2 + c2) & 0xFF;

            int in3 = input.getByte(index + 3) & 0xFF;
            c3 = (byte) (in3 + c3) & 0xFF;

            index += this.bytesPerPixel;
        }
        this.sumC0 = (byte) c0;
        this.sumC1 = (byte) c1;
        this.sumC2 = (byte) c2;
        this.sumC3 = (byte) c3;
    }
}
