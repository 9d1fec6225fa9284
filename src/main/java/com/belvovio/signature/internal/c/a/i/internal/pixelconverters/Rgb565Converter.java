/*
 * Converts CMYK pixel rows into 2 bytes per pixel. The four source bytes are inverted, turned into
 * RGB by CmykRgbConverter.cmykToRgb, packed into a 16-bit value by Rgb16Color.toRgb555 and stored
 * low byte first.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class Rgb565Converter extends PixelConverterBase
{
    Rgb565Converter()
    {
    }

    @Override
    protected void convertLine(byte[] data, int offset, int param3, int w, int h,
                     byte[] target, int off, int length)
    {
        int stride = srcLineSize;
        int pixelOffset = offset;
        int imageIndex = off;

        // RGB pixel
        int[] pixel = new int[3];
        int[] cmykPixel = new int[4];

        // 16bit descriptor
        int pixel565 = 0;

        for (int i = 0; i < h; i++)
        {
            int indexStart = pixelOffset;
            int imageIndexStart = imageIndex;

            for (int j = 0; j < w; j++)
            {
                int index = indexStart;

                cmykPixel[0] =  255 - (data[index++]&0xFF);
                cmykPixel[1] =  255 - (data[index++]&0xFF);
                cmykPixel[2] =  255 - (data[index++]&0xFF);
                cmykPixel[3] =  255 - (data[index++]&0xFF);

                // Each source pixel is taken as exactly 4 bytes.
                indexStart += 4;

                // get rgb pixel
                CmykRgbConverter.cmykToRgb(cmykPixel, pixel);

                pixel565 = Rgb16Color.toRgb555(pixel [0], pixel[1],pixel[2]);
                // low byte first
                target[imageIndexStart++] = (byte)(pixel565 & 0xFF);
                // Masking with 0xFF00 and shifting keeps bits 8 to 15, e.g. 0x7C1F is written as
                // 0x1F then 0x7C.
                target[imageIndexStart++] = (byte)((pixel565 & 0xFF00) >> 8);

            }

            // Rows advance by srcLineSize in the source and by length in the destination.
            pixelOffset += stride;
            imageIndex += length;
        }
    }
}
