/*
 * Converts CMYK pixel rows into one gray byte per pixel. The four source bytes are inverted and
 * turned into RGB by CmykRgbConverter.cmykToRgb, then weighted and rounded to an 8-bit value.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class GrayscaleConverter extends PixelConverterBase {
    GrayscaleConverter() {
    }

    @Override
    protected void convertLine(byte[] data, int offset, int param3, int w, int h,
                     byte[] target, int off, int length) {

        // These are the Rec. 709 luma weights scaled by 10000; they sum to 10000, so equal R, G
        // and B give back that same value.
        int grayPixelRed = 2126;
        int grayPixelGreen = 7152;
        int grayPixelBlue = 722;
        int grayRound = 5000;
        int grayPixelMax = 10000;

        // RGB pixel
        int[] pixel = new int[3];
        int[] cmykPixel = new int[4];

        int imageOffset = 0;

        for (int i = 0; i < h; i++) {
            imageOffset = offset + i * srcLineSize;

            int imageDestIndex = i * length + off;
            int imageOffset1 = imageOffset;

            for (int j = 0; j < w; j++) {

                cmykPixel[0] = 255 - (data[imageOffset1++] & 0xFF);
                cmykPixel[1] = 255 - (data[imageOffset1++] & 0xFF);
                cmykPixel[2] = 255 - (data[imageOffset1++] & 0xFF);
                cmykPixel[3] = 255 - (data[imageOffset1++] & 0xFF);

                // get rgb pixel
                CmykRgbConverter.cmykToRgb(cmykPixel, pixel);

                // convert to gray
                int gray = grayPixelRed * pixel[0] + grayPixelGreen * pixel[1] + grayPixelBlue * pixel[2];

                // To round value remain of devision
                gray = gray / 10000 + ((gray % grayPixelMax < grayRound) ?
                        0 : 1);

                // Rounding is half up: for RGB (100, 50, 10) the sum is 577420, giving 57 with
                // remainder 7420 ≥ 5000, so 58 is stored.
                target[imageDestIndex++] = (byte) gray;
            }
        }
    }
}
