/*
 * Unpacks 2-bit samples, four to a byte starting at the high bits, into one byte per sample, kept
 * as 0 to 3 when rawValues is set and otherwise scaled to 0 to 255.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

class PackedTwoBitDecoder extends PngPixelTransform {
    public PackedTwoBitDecoder(int width, int depth, boolean componentValue) {
        super(width, depth, componentValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] transform(byte[] data) {
        int dataOffset = 0;
        ByteBuffer2 bytes2 = new ByteBuffer2();
        int tempShifter;
        int tempValue;
        try {
            for (int row = 0; row < this.rows; row++) {
                // Resetting per row forces a fresh byte at each row start, so unused low bits
                // ending a row are skipped.
                tempShifter = 0;
                tempValue = 0;
                for (int column = 0; column < this.columns; column++) {
                    if (tempShifter <= 0) {
                        tempValue = data[dataOffset++] & 0xFF;
                        tempShifter = 7;
                    }

                    // tempShifter runs 7,5,3,1, giving shifts of 6,4,2,0; byte 0xE4 yields
                    // 3,2,1,0, after which tempShifter reaches -1 and the next byte is read.
                    int value = (tempValue >> (tempShifter - 1)) & 3;
                    tempShifter -= 2;
                    if (this.rawValues) {
                        bytes2.writeByte((byte) value);
                    } else {
                        // value*255/3 maps 0,1,2,3 to 0,85,170,255.
                        bytes2.writeByte((byte) (int) MathUtil.round(value * 255 / 3d));
                    }
                }
            }

            return bytes2.toArray();
        } finally {
            // The buffer is released on every exit, including when data runs short; toArray has
            // already produced the result by then.
            if (bytes2 != null) {
                bytes2.release();
            }
        }
    }
}
