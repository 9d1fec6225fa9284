/*
 * Converts 16-bit gray rows to two-byte packed pixels, passing the first byte of each two-byte
 * source pixel as all three channels to PixelUnpacker.packRgb.
 */
package com.belvovio.signature.internal.pixelconvert;

class Gray16ToRgb565Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        for(int sy = 0; sy < height; ++sy) {
            int sy1 = dataOffset + this.srcLineSize * sy;
            int di = sy * destRowBytes + outputDataOffset;

            for(int sx1 = sy1, sx2 = 0; sx2 < width; sx2++, sx1 += 2) {
                byte srcColor = data[sx1];
                int val = PixelUnpacker.packRgb(srcColor, srcColor, srcColor);
                // The packed value is written low byte first, so a packed 0x1234 becomes bytes
                // 0x34, 0x12.
                outputData[di++] = (byte)(val & 255);
                outputData[di++] = (byte)((val & '\uff00') >> 8);
            }
        }

    }
}
