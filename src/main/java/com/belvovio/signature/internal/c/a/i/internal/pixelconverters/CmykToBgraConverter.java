/*
 * Converts CMYK pixel rows into 4-byte BGRA rows. The four leading source bytes of each pixel are
 * inverted and passed to CmykRgbConverter.cmykToRgb, and the three results are written in reverse
 * index order. A fourth byte follows that is either copied from the source or fixed at 0xFF.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class CmykToBgraConverter extends PixelConverterBase
{
    CmykToBgraConverter()
    {
    }
    
    @Override
    protected void convertLine(byte[] data, int offset, int param3, int w, int h,
                     byte[] target, int off, int length)
    {
        int stride = srcLineSize;
        int pixelOffset = offset;
        int imageDestIndex = off;
        // a fifth source channel is copied as alpha
        boolean bgraTarget = srcFormat.getChannelsCount() == 5;
        // -1 is the byte 0xFF, written as the fourth output byte whenever the source has no fifth
        // channel.
        byte aDefaultValue = -1;
        
        // RGB pixel
        int[] pixel = new int[3];
        int[] cmykPixel = new int[4];
        
        for (int i = 0; i < h; i++)
        {
            int indexStart = pixelOffset;
            int imageIndexStart = imageDestIndex;
            
            for (int j = 0; j < w; j++)
            {
                int index = indexStart;
                cmykPixel[0] = 255 - (data[index++]&0xFF);
                cmykPixel[1] = 255 - (data[index++]&0xFF);
                cmykPixel[2] = 255 - (data[index++]&0xFF);
                cmykPixel[3] = 255 - (data[index++]&0xFF);
                
                // get rgb pixel
                CmykRgbConverter.cmykToRgb(cmykPixel, pixel);
                
                target[imageIndexStart++] = (byte)pixel[2];
                target[imageIndexStart++] = (byte)pixel[1];
                target[imageIndexStart++] = (byte)pixel[0];
                
                if (bgraTarget)
                    target[imageIndexStart++] =  data[index++];
                else
                    target[imageIndexStart++] = aDefaultValue;

                // The source step per pixel is however far index moved: 5 bytes when a fifth
                // channel was read, otherwise 4.
                indexStart = index;
            }
            
            pixelOffset += stride;
            imageDestIndex += length;
        }
    }
}
