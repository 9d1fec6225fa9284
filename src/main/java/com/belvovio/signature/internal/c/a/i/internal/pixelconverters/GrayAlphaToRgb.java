/*
 * Converts two-byte gray-plus-alpha pixels into three-byte pixels: the first byte is copied into
 * all three outputs and the second byte is dropped.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class GrayAlphaToRgb extends PixelConverter
{

    GrayAlphaToRgb()
    {
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        for( int row = 0; row < height; row++ )
        {
            // Source rows start srcLineSize bytes apart and destination rows destStride bytes
            // apart. Within a row the source index moves two bytes per pixel and the destination
            // three.
            int srcIndex = srcOffset + srcLineSize * row;
            int destIndex = row * destStride + destOffset;
            for( int x = 0; x < width; x++ )
            {
                byte gray = src[ srcIndex++ ];
                // skip the alpha byte
                srcIndex++;
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
                dest[ destIndex++ ] = gray;
            }

        }

    }
}
