/*
 * Turns 4-byte inverted CMYK pixels into 2-byte pixels: a rounded gray level taken from the RGB
 * that CmykConverter yields, then a constant 255.
 */
package com.belvovio.signature.internal.pixelconvert;

class CmykToGray extends AbstractColorConverter {

    @Override
    protected void convertLine(byte[] source, int sourceOffset, int sourceY, int width, int height, byte[] destination, int destinationOffset, int destinationStride) {
        int[] rgb = new int[3];
        int[] cmyk = new int[4];
        int row = 0;
        while (row < height) {
            int inIndex = sourceOffset + this.srcLineSize * row;
            int outIndex = row * destinationStride + destinationOffset;
            int column = 0;
            while (column < width) {
                // source values are stored inverted
                cmyk[0] = 255 - (source[inIndex++] & 255);
                cmyk[1] = 255 - (source[inIndex++] & 255);
                cmyk[2] = 255 - (source[inIndex++] & 255);
                cmyk[3] = 255 - (source[inIndex++] & 255);
                CmykConverter.convertCmykToRgb(cmyk, rgb);
                // Rec. 709 weights scaled by 10000; they sum to 10000, so (255, 255, 255) gives
                // 2550000 and a gray of 255.
                int luma = (rgb[0] * 2126) + (rgb[1] * 7152) + (rgb[2] * 722);
                // Rounds half up: for RGB (100, 150, 200) luma is 1429800, giving 142 plus 1
                // because the remainder 9800 is at least 5000.
                destination[outIndex++] = ((byte) ((luma / 10000) + (((luma % 10000) < 5000 ? 0 : 1))));
                destination[outIndex++] = -1;
                ++column;
            }
            ++row;
        }
    }
}
