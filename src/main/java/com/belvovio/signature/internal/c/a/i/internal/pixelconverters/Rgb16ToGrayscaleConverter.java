/*
 * Reads each two-byte pixel low byte first, decodes it with the 555 layout, and writes a gray byte
 * followed by an alpha byte of 255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb16ToGrayscaleConverter extends PixelConverter {

    private static final int BYTES_PER_PIXEL = 2;

    @Override
    protected void convertLine(byte[] src, int offset, int srcLeft, int width, int height, byte[] dest, int destOffset, int destStride) {
        Rgb16Color.RgbTriple rgb = new Rgb16Color.RgbTriple();
        for (int y = 0; y < height; y++) {
            int srcPtr = offset + (this.srcLineSize * y);
            int destPtr = destOffset + (destStride * y);
            int spSrcIdx = 0;

            for (int x = 0; x < width; x++) {
                int packed = (src[srcPtr + spSrcIdx] & 0xFF) | ((src[srcPtr + spSrcIdx + 1] & 0xFF) << 8);

                Rgb16Color.unpackRgb555(packed, rgb);

                int sum = 2126 * rgb.red + 7152 * rgb.green + 722 * rgb.blue;
                // Uses the same weights as the 32-bit grayscale converters, which sum to 10000;
                // 555 white 0x7FFF unpacks to 255 in every channel and gives 255.
                dest[destPtr++] = (byte) (sum / 10000 + (sum % 10000 >= 5000 ? 1 : 0));
                // (byte) -1 stores 0xFF.
                dest[destPtr++] = (byte) (-1);
                spSrcIdx += 2;
            }
        }
    }
}
