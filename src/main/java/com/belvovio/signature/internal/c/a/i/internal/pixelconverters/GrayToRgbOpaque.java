/*
 * Expands each single-byte gray pixel into four bytes: the gray value three times, followed by
 * 0xff.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class GrayToRgbOpaque extends PixelConverter
{

    GrayToRgbOpaque()
    {
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        for( int row = 0; row < height; row++ )
        {
            int srcIndex = srcOffset + srcLineSize * row;
            int destIndex = row * destStride + destOffset;
            for( int x = 0; x < width; x++ )
            {
                byte gray = src[ x + srcIndex ];
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
                // -1 is the byte 0xff, so the fourth byte is fully set for every pixel.
                dest[ destIndex++ ] = -1;
            }

        }

    }
}
