package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Int32ToGray8Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        // Every 4 bytes are read as a float and narrowed to one output byte.
        int dataOffsetTmp = 0;

        // This walks the whole data array from index 0 and writes from output index 0.
        for(int sx = 0; sx < data.length; sx += 4) {
            outputData[dataOffsetTmp++] = TypeUtils.toByte(BitConverter2.readSingle(data, sx));
        }

    }
}
