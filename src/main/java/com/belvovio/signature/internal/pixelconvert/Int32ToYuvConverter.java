/*
 * Turns rows of four-byte floats into three-byte pixels. The first byte is the float narrowed by
 * TypeUtils.toByte, and the other two are fixed at -128, which is 0x80, the midpoint of an
 * unsigned byte.
 */
package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Int32ToYuvConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        // Each 4-byte float becomes 3 output bytes, starting at the given offsets; output rows are destRowBytes apart.
        for(int y = 0; y < height; y++) {
            int sx = dataOffset + this.srcLineSize * y;
            int dataOffsetTmp = outputDataOffset + y * destRowBytes;
            for(int x = 0; x < width; x++) {
                outputData[dataOffsetTmp] = TypeUtils.toByte(BitConverter2.readSingle(data, sx));
                // Both trailing bytes get the same constant, so only the first byte varies from
                // pixel to pixel.
                outputData[dataOffsetTmp + 1] = -128;
                outputData[dataOffsetTmp + 2] = -128;
                dataOffsetTmp += 3;
                sx += 4;
            }
        }

    }
}
