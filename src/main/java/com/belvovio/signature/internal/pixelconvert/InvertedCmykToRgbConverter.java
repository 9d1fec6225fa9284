/*
 * Reads inverted CMYK pixels and restores each channel as 255 minus its unsigned byte.
 * CmykConverter turns the result into RGB, and the inherited yccTable then maps that RGB to three
 * output bytes.
 */
package com.belvovio.signature.internal.pixelconvert;

/**
 * Inverted CMYK color conversion utility using the lookup table of the base converter.
 */
class InvertedCmykToRgbConverter extends RgbToYcbcrBase {
    @Override
    protected void convertLine(byte[] data, int dataOffset, int firstBit, int width, int height, byte[] outputData, int outputDataOffset, int destRowBytes) {
        // The scratch arrays are made once per call and reused for every pixel.
        int[] rgb = new int[3];
        int[] cmyk = new int[4];

        int bytesPerPixel = this.sourceFormat.getChannelCount();

        for(int sy = 0; sy < height; ++sy) {
            int sy1 = dataOffset + this.srcLineSize * sy;
            int di = sy * destRowBytes + outputDataOffset;

            for(int sx = 0; sx < width; ++sx) {
                // Pixels are channel-count bytes wide, but only the first four bytes of each pixel
                // are read.
                int si = sy1 + sx * bytesPerPixel;
                cmyk[0] = 255 - (data[si++] & 255);
                cmyk[1] = 255 - (data[si++] & 255);
                cmyk[2] = 255 - (data[si++] & 255);
                cmyk[3] = 255 - (data[si] & 255);
                CmykConverter.convertCmykToRgb(cmyk, rgb);
                // Each lookup adds a 256-entry block offset to a channel value from 0 to 255.
                // Because + binds tighter than >>, the three lookups are summed first and then
                // shifted right by 16, keeping the top bits of the scaled sum.
                outputData[di++] = (byte)(this.yccTable[rgb[0] + 0] + this.yccTable[rgb[1] + 256] + this.yccTable[rgb[2] + 512] >> 16);
                outputData[di++] = (byte)(this.yccTable[rgb[0] + 768] + this.yccTable[rgb[1] + 1024] + this.yccTable[rgb[2] + 1280] >> 16);
                outputData[di++] = (byte)(this.yccTable[rgb[0] + 1280] + this.yccTable[rgb[1] + 1536] + this.yccTable[rgb[2] + 1792] >> 16);
            }
        }

    }
}
