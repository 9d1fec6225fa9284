/*
 * Turns rows of four-byte floats into three-byte gray pixels. BitConverter2.readSingle reads each
 * value, TypeUtils.toByte narrows it, and the result goes to all three output bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Color converter.
 */
public class Int32ToRgb24Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        // Source rows are srcLineSize apart and output rows destRowBytes apart, so padding in
        // either buffer is skipped.
        for(int sy = 0; sy < height; ++sy) {
            int sy1 = dataOffset + this.srcLineSize * sy;
            int di = sy * destRowBytes + outputDataOffset;

            for(int sx1 = sy1, sx2 = 0; sx2 < width; sx2++, sx1 += 4) {
                byte toGray = TypeUtils.toByte(BitConverter2.readSingle(data, sx1));
                outputData[di++] = toGray;
                outputData[di++] = toGray;
                outputData[di++] = toGray;
            }
        }

    }
}
