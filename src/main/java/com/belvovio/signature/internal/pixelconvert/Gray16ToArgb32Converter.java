/*
 * Expands 16-bit gray pixels into four-byte pixels. For each pixel the first source byte fills the
 * three color bytes and the fourth byte is -1 (0xFF).
 */
package com.belvovio.signature.internal.pixelconvert;

class Gray16ToArgb32Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int startingBitIndex, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        for(int sy = 0; sy < height; ++sy) {
            int sy1 = dataOffset + this.srcLineSize * sy;
            int di = sy * destRowBytes + outputDataOffset;

            // The source index steps by 2 per pixel while di steps by 4.
            for(int sx1 = sy1, sx2 = 0; sx2 < width; sx2++, sx1 += 2) {
                byte val = data[sx1];
                outputData[di++] = val;
                outputData[di++] = val;
                outputData[di++] = val;
                outputData[di++] = -1;
            }
        }

    }
}
