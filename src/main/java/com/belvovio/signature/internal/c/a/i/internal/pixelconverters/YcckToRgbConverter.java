/*
 * Converts YCCK pixel rows to 3 bytes per pixel. The first three source bytes give inverted RGB
 * through the JPEG YCbCr formula. Each value is clamped to 0..255, scaled by the fourth byte over
 * 255, offset by 0.5 and stored through TypeHelper.toByte. Source pixels are 4 bytes, and rows
 * advance by srcLineSize and length.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * YCCK to RGB converter.
 */
public class YcckToRgbConverter extends PixelConverterBase
{
    public YcckToRgbConverter()
    {
    }
    
    @Override
    protected void convertLine(byte[] data, int offset, int param3, int w, int h,
                     byte[] target, int off, int length)
    {
        int stride = srcLineSize;
        int pixelOffset = offset;
        int imageIndex = off;
        // (byte) -1 masked with 0xFF is 255, the upper clamp bound; black gives the lower bound 0.
        int white = (byte)(-1);
        int black = 0;
        
        for (int i = 0; i < h; i++)
        {
            int indexStart = pixelOffset;
            int imageIndexStart = imageIndex;
            
            for (int j = 0; j < w; j++)
            {
                int index = indexStart;
                byte y = data[index++];
                byte cb = data[index++];
                byte cr =  data[index++];
                byte k1 = data[index++];
                
                // Y = Cb = Cr = 128 gives r = 255 − 128 = 127; with a fourth byte of 255 the value
                // passed on is 127.5.
                double r /*(R)*/ = (white & 0xFF) -  ( (y & 0xFF) + 1.402 * (cr & 0xFF) - 179.456 );
                double g /*(G)*/ = (white & 0xFF) - ( (y & 0xFF) - 0.34414 * (cb & 0xFF) - 0.71414 * (cr & 0xFF) + 135.45984 );
                double b /*(B)*/ = (white & 0xFF) - ( (y & 0xFF) + 1.7718 * (cb & 0xFF) - 226.816 );
                
                // The fourth byte scales every channel: 255 keeps it, 0 takes it to 0 before the
                // 0.5 is added.
                double k = (k1 & 0xFF) / 255.0;
                
                indexStart += 4;
                // channels order reversed
                target[imageIndexStart++] = TypeHelper.toByte((b < (black & 0xFF) ? (black & 0xFF):(b > (white & 0xFF) ? (white & 0xFF):b)) * k + 0.5);
                target[imageIndexStart++] = TypeHelper.toByte((g < (black & 0xFF) ? (black & 0xFF):(g > (white & 0xFF) ? (white & 0xFF):g)) * k + 0.5);
                target[imageIndexStart++] = TypeHelper.toByte((r < (black & 0xFF) ? (black & 0xFF):(r > (white & 0xFF) ? (white & 0xFF):r)) * k + 0.5);
            }
            
            pixelOffset += stride;
            imageIndex += length;
        }
    }
}
