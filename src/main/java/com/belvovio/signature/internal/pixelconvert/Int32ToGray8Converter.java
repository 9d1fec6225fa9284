package com.belvovio.signature.internal.pixelconvert;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Int32ToGray8Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        // Every 4 bytes are read as a float and narrowed to one output byte.
        // This walks each row from the given offsets and writes one byte per pixel.
        for(int y = 0; y < height; y++) {
            int sx = dataOffset + this.srcLineSize * y;
            int dataOffsetTmp = outputDataOffset + y * destRowBytes;
            for(int x = 0; x < width; x++, sx += 4) {
                outputData[dataOffsetTmp++] = TypeUtils.toByte(BitConverter2.readSingle(data, sx));
            }
        }

    }
}
