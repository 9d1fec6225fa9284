package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Int32ToYuvConverter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        int dataOffsetTmp = 0;

        // Each 4-byte float becomes 3 output bytes, starting at index 0 of both arrays.
        for(int sx = 0; sx < data.length; sx += 4) {
            outputData[dataOffsetTmp] = TypeUtils.toByte(BitConverter2.readSingle(data, sx));
            // -128 is the unsigned byte 128, the middle of the 0..255 range.
            outputData[dataOffsetTmp + 1] = -128;
            outputData[dataOffsetTmp + 2] = -128;
            dataOffsetTmp += 3;
        }

    }
}
