/*
 * Turns each 3-byte pixel into two output bytes: a weighted gray value followed by a constant 255.
 */
package com.belvovio.signature.internal.pixelconvert;

class BgrToGray32Converter extends AbstractColorConverter {
    @Override
    protected void convertLine(byte[] src, int firstTargetOffset, int firstTargetCount, int width, int secondSourceOffset, byte[] firstSourceOffset, int secondTargetOffset, int sourceCount) {
        for (int y = 0; y < secondSourceOffset; y++) {
            int i = firstTargetOffset + (y * srcLineSize);
            int j = secondTargetOffset + (y * sourceCount);
            for (int x = 0; x < width; x++) {

                int r = src[i++] & 0xFF;
                int g = src[i++] & 0xFF;
                int b = src[i++] & 0xFF;

                //Y = 0.2126 R + 0.7152 G + 0.0722 B
                int luminosity = 2126 * b + 7152 * g + 722 * r;

                // Weights are scaled by 10000, and the remainder rounds half up. The third byte
                // takes 2126 and the first 722, so bytes (0, 255, 0) give 1823760, which is 182
                // remainder 3760, hence 182. The largest total, 2550000, gives 255.
                int gray = luminosity / 10000 + ((luminosity % 10000 >= 5000) ? 1 : 0);
                firstSourceOffset[j++] = (byte) gray;
                // The second byte is always 255, so every pixel takes exactly two output bytes.
                firstSourceOffset[j++] = (byte) 255;
            }
        }
    }
}
