/*
 * Turns four-byte CMYK pixels into two-byte pixels, gray followed by alpha. Each channel is
 * inverted and converted to RGB by CmykRgbConverter. The RGB result is reduced to one luma byte
 * with integer weights, and an opaque 0xFF is appended.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class CmykToGray extends PixelConverter
{
    @Override
    protected void convertLine(byte[] cmyk, int startIndex, int startBit, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow)
    {
        // These scratch arrays are allocated once per call and overwritten for every pixel.
        int[] rgb = new int[3];
        int[] srcCmyk = new int[4];

        for (int y = 0; y < height; ++y)
        {
            int srcPos = (startIndex + (y * srcLineSize));
            int dstPos = (y*dstBytesPerRow) + dstIndex;

            for (int x = 0; x < width; ++x)
            {
                // Each input byte v is passed on as 255 - v, so 0 becomes 255 and 255 becomes 0.
                srcCmyk[0] = 0xFF - (int)(cmyk[srcPos++] & 0xFF);
                srcCmyk[1] = 0xFF - (int)(cmyk[srcPos++] & 0xFF);
                srcCmyk[2] = 0xFF - (int)(cmyk[srcPos++] & 0xFF);

                srcCmyk[3] = 0xFF - (int)(cmyk[srcPos++] & 0xFF);

                CmykRgbConverter.cmykToRgb(srcCmyk, rgb);

                // gray conversion
                int graySum = (2126 * rgb[0] + 7152 * rgb[1] + 722 * rgb[2]);
                // The weights are scaled by 10000 and the remainder rounds half up. For example,
                // rgb (255,0,0) sums to 542130, which is 54 with remainder 2130, so the result
                // stays 54; rgb (200,200,200) gives exactly 200.
                dst[dstPos++] = (byte)((graySum / 10000) + (((graySum % 10000) < 5000) ? 0 : 1));

                dst[dstPos++] = (byte)0xFF;
            }
        }
    }
}
