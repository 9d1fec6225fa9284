/*
 * Decodes rows whose five channels per pixel are stored as byte differences from the previous
 * pixel, keeping running sums in fields so a row can arrive in several runs. beginRow zeroes the
 * sums, convertRun adds each delta and writes packed pixels, and fillRun adds deltas without
 * writing anything, so later runs still start from the right sums. With an ICC profile the four
 * running C, M, Y, K sums are packed as they are; otherwise they become RGB divided by the running
 * alpha, with alpha in the top byte.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class DeltaCmykaRowDecoder extends AlphaPixelRowWriter {
    /**
     * Running channel sums of the last decoded pixel, stored as bytes so each wraps modulo 256
     * like the encoded data.
     */
    private byte sumC0;
    private byte sumC1;
    private byte sumC2;
    private byte sumC3;
    private byte sumC4;
    private MemoryStream2 iccProfile = null;

    public DeltaCmykaRowDecoder(MemoryStream2 iccPro, int bitsPerPixel, int width, int height, Rectangle2 sourceImageRectangle) {
        super(iccPro, bitsPerPixel, width, height, sourceImageRectangle.copy());
        this.iccProfile = iccPro;
    }

    @Override
    protected void convertRun(Object buffer, int[] offset, ByteBuffer2 input, int index, int ignored, int count) {
        int[] destination = TypeUtils.cast(buffer, int[].class);
        // Channel values are stored as differences to the previous pixel of the row.
        int c0 = this.sumC0 & 0xFF;
        int c1 = this.sumC1 & 0xFF;
        int c2 = this.sumC2 & 0xFF;
        int c3 = this.sumC3 & 0xFF;
        if (iccProfile != null) {
            for (int i = 0; i < count; i++) {
                int in0 = input.getByte(index) & 0xFF;
                // Addition wraps to one byte: a sum of 250 plus a delta of 10 gives 260, which the
                // cast turns into 4.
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
        } else {
            int c4 = this.sumC4 & 0xFF;
            for (int i = 0; i < count; i++) {
                int in0 = input.getByte(index) & 0xFF;
                c0 = (byte) (in0 + c0) & 0xFF;

                int in1 = input.getByte(index + 1) & 0xFF;
                c1 = (byte) (in1 + c1) & 0xFF;

                int in2 = input.getByte(index + 2) & 0xFF;
                c2 = (byte) (in2 + c2) & 0xFF;

                int in3 = input.getByte(index + 3) & 0xFF;
                c3 = (byte) (in3 + c3) & 0xFF;

                int in4 = input.getByte(index + 4) & 0xFF;
                c4 = (byte) (in4 + c4) & 0xFF;
                // Zero alpha gives an all-zero pixel and also keeps the divisions below from
                // dividing by zero.
                if (c4 == 0) {
                    destination[offset[0]++] = 0;
                } else {
                    // RGB uses the subtractive formula but divides by alpha rather than 255; with
                    // C=128 and K=0 this gives 127 at alpha 255 and 32385/128 = 253 at alpha 128.
                    int r = (c0 * -1 + 255) * (c3 * -1 + 255) / c4;
                    int g = (c1 * -1 + 255) * (c3 * -1 + 255) / c4;
                    int b = (c2 * -1 + 255) * (c3 * -1 + 255) / c4;
                    // A small alpha can push a channel well past 255, for example C=0, K=0 and
                    // alpha 128 give 508, so each channel is clamped.
                    if (r > 255) {
                        r = 255;
                    }
                    if (g > 255) {
                        g = 255;
                    }
                    if (b > 255) {
                        b = 255;
                    }
                    destination[offset[0]++] = (c4 << 24) | (r << 16) | (g << 8) | b;
                }
                index += this.bytesPerPixel;
            }
            this.sumC4 = (byte) c4;
        }
        this.sumC0 = (byte) c0;
        this.sumC1 = (byte) c1;
        this.sumC2 = (byte) c2;
        this.sumC3 = (byte) c3;
    }

    @Override
    protected void beginRow() {
        // Zeroing makes the first pixel of each row carry its absolute value.
        this.sumC3 = (byte) 0;
        this.sumC0 = (byte) 0;
        this.sumC1 = (byte) 0;
        this.sumC2 = (byte) 0;
        this.sumC4 = (byte) 0;
    }

    @Override
    protected void fillRun(ByteBuffer2 input, int index, int offset, int length) {
        // Mirrors convertRun's accumulation over all five channels but writes no output.
        int c0 = this.sumC0 & 0xFF;
        int c1 = this.sumC1 & 0xFF;
        int c2 = this.sumC2 & 0xFF;
        int c3 = this.sumC3 & 0xFF;
        int c4 = this.sumC4 & 0xFF;

        for (int i = 0; i < length; i++) {
            int in0 = input.getByte(index) & 0xFF;
            c0 = (byte) (in0 + c0) & 0xFF;

            int in1 = input.getByte(index + 1) & 0xFF;
            c1 = (byte) (in1 + c1) & 0xFF;

            int in2 = input.getByte(index + 2) & 0xFF;
            c2 = (byte) (in2 + c2) & 0xFF;

            int in3 = input.getByte(index + 3) & 0xFF;
            c3 = (byte) (in3 + c3) & 0xFF;

            int in4 = input.getByte(index + 4) & 0xFF;
            c4 = (byte) (in4 + c4) & 0xFF;

            index += this.bytesPerPixel;
        }
        this.sumC0 = (byte) c0;
        this.sumC1 = (byte) c1;
        this.sumC2 = (byte) c2;
        this.sumC3 = (byte) c3;
        this.sumC4 = (byte) c4;
    }
}
