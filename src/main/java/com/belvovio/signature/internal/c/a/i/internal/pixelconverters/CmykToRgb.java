/*
 * Reads one byte per pixel and writes four bytes, the cyan, magenta, yellow and black split of a
 * color whose three channels all equal that byte. Because red, green and blue are equal, black
 * equals the input level and the first three outputs always come out as zero. Each pixel therefore
 * becomes 0, 0, 0 and the input level scaled down and back up by 255.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CmykToRgb extends PixelConverter
{

    public CmykToRgb()
    {
    }

    @Override
    protected void convertLine( byte src[], int srcOffset, int bitOffset, int width, int height,
            byte dest[], int destOffset, int destStride )
    {
        for( int row = 0; row < height; row++ )
        {
            // Each row's start is computed afresh from srcLineSize for the source and from
            // destStride for the destination.
            int srcIndex = srcOffset + srcLineSize * row;
            int destIndex = row * destStride + destOffset;
            for( int x = 0; x < width; x++ )
            {
                byte gray = src[ x + srcIndex ];
                double blue = ( gray & 0xff ) / 255D;
                double red = ( gray & 0xff ) / 255D;
                double green = ( gray & 0xff ) / 255D;
                double black = MathUtils.min( MathUtils.min( MathUtils.min( 1.0D, red ), green ), blue );
                double yellow;
                double cyan;
                double magenta;
                // Only an input of 255 makes black 1.0; an input of 254 gives about 0.996, which
                // is outside the 0.001 tolerance. The branch avoids dividing by 1 - black when it
                // is zero.
                if( MathUtils.abs( black - 1.0D ) < 0.001D )
                {
                    magenta = cyan = yellow = 0.0D;
                }
                else
                {
                    cyan = ( red - black ) / ( 1.0D - black );
                    magenta = ( green - black ) / ( 1.0D - black );
                    yellow = ( blue - black ) / ( 1.0D - black );
                }
                // Each value is clamped to 0 to 255 before the byte conversion. An input of 200
                // gives 0, 0, 0 and 255 * (200 / 255), about 200.
                dest[ destIndex++ ] = TypeHelper.toByte( MathUtils.max( 0.0D, MathUtils.min( 255D, 255D * cyan ) ) );
                dest[ destIndex++ ] = TypeHelper.toByte( MathUtils.max( 0.0D, MathUtils.min( 255D, 255D * magenta ) ) );
                dest[ destIndex++ ] = TypeHelper.toByte( MathUtils.max( 0.0D, MathUtils.min( 255D, 255D * yellow ) ) );
                dest[ destIndex++ ] = TypeHelper.toByte( MathUtils.max( 0.0D, MathUtils.min( 255D, 255D * black ) ) );
            }

        }

    }
}
