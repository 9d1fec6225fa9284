/*
 * Turns rows of four-byte floats into four-byte pixels. The narrowed value fills the first three
 * bytes and the fourth is always -1 (0xFF).
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Int32ToRgba32Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        for(int sy = 0; sy < height; ++sy) {
            int sy1 = dataOffset + this.srcLineSize * sy;
            int di = sy * destRowBytes + outputDataOffset;

            for(int sx1 = sy1, sx2 = 0; sx2 < width; sx2++, sx1 += 4) {
                // This one narrowed value is written to all three color bytes; only the fourth
                // byte is constant.
                byte alpha = TypeUtils.toByte(BitConverter2.readSingle(data, sx1));
                outputData[di++] = alpha;
                outputData[di++] = alpha;
                outputData[di++] = alpha;
                outputData[di++] = -1;
            }
        }

    }
}
