/*
 * Converts CMYK pixel rows into 3-byte RGB rows by inverting each of the four source bytes,
 * passing them to CmykRgbConverter.cmykToRgb and writing its three results in index order. Source
 * rows advance by the inherited srcLineSize and destination rows by length, so any row padding on
 * either side is skipped.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

/**
 * CMYK to RGB converter.
 */
public class CmykToRgbConverter extends PixelConverterBase
{
    
    @Override
    protected void convertLine(byte[] data, int offset, int param3, int w, int h,
                     byte[] target, int off, int length)
    {
        int stride = srcLineSize;
        int pixelOffset = offset;
        int imageDestIndex = off;

        int byteCount = 3;
        
        // RGB pixel
        int[] pixel = new int[byteCount];
        int[] cmykPixel = new int[4];
        
        for (int i = 0; i < h; i++)
        {
            int indexStart = pixelOffset;
            int imageIndexStart = imageDestIndex;
            
            for (int j = 0; j < w; j++)
            {
                int index = indexStart;
                // Inversion maps a stored byte v to 255 - v, e.g. 16 becomes 239.
                cmykPixel[0] = 255 - (data[index++]&0xFF);
                cmykPixel[1] = 255 - (data[index++]&0xFF);
                cmykPixel[2] = 255 - (data[index++]&0xFF);
                cmykPixel[3] = 255 - (data[index++]&0xFF);
                
                // Each source pixel is taken as exactly 4 bytes.
                indexStart += 4;
                
                // get rgb pixel
                CmykRgbConverter.cmykToRgb(cmykPixel, pixel);

                target[imageIndexStart++] = (byte)pixel[0];
                target[imageIndexStart++] = (byte)pixel[1];
                target[imageIndexStart++] = (byte)pixel[2];
            }
            
            pixelOffset += stride;
            imageDestIndex += length;
        }
    }
}
