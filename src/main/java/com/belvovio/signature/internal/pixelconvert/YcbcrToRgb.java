/*
 * Turns 3-byte pixels into 3 bytes by summing three yccTable entries per output byte, each taken
 * from a 256-entry block chosen by one input byte. Rows are read srcLineSize apart starting at
 * index 0, and output is packed from index 0.
 */
package com.belvovio.signature.internal.pixelconvert;

class YcbcrToRgb extends RgbToYcbcrBase {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int outIndex = 0;
        for (int row = 0; row < height; ++row) {
            int inIndex = this.srcLineSize * row;
            for (int column = 0; column < width; ++column) {
                int first = source[inIndex++] & 255;
                int second = source[inIndex++] & 255;
                int third = source[inIndex++] & 255;
                // The sum is shifted right by 16 before the cast, since + binds tighter than >>;
                // the cast then keeps the low 8 bits.
                destination[outIndex++] = ((byte) (this.yccTable[third + 0] + this.yccTable[second + 256] + this.yccTable[first + 512] >> 16));
                destination[outIndex++] = ((byte) (this.yccTable[third + 768] + this.yccTable[second + 1024] + this.yccTable[first + 1280] >> 16));
                destination[outIndex++] = ((byte) (this.yccTable[third + 1280] + this.yccTable[second + 1536] + this.yccTable[first + 1792] >> 16));
            }
        }
    }
}
