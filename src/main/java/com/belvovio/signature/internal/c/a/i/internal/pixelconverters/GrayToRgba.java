/*
 * Expands each single-byte gray pixel into four bytes that all hold the gray value, so the fourth
 * byte carries the gray level rather than a fixed value.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class GrayToRgba extends PixelConverter
{

    GrayToRgba()
    {
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        for( int row = 0; row < height; row++ )
        {
            int srcIndex = srcOffset + srcLineSize * row;
            // Each destination pixel takes four bytes, so destStride must be at least four times
            // width or rows overlap.
            int destIndex = row * destStride + destOffset;
            for( int x = 0; x < width; x++ )
            {
                byte gray = src[ x + srcIndex ];
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
            }

        }

    }
}
