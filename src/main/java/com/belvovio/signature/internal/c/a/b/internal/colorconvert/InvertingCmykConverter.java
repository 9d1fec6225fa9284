/*
 * Copies four planes into a packed 4-byte-per-pixel raster, inverting each byte.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class InvertingCmykConverter extends ImageConverterBase
{
    public InvertingCmykConverter( final int w, final int h, final BufferedImage r )
    {
        super(w, h, r);
    }

    @Override
    protected void convert( final byte planes[][], final int rowStride )
    {
        int si = 0;
        int ti = 0;
        final byte buf[] = ( (DataBufferByte) this.image.getRaster().getDataBuffer() ).getData();

        for ( int y = 0; y < this.height; ++y )
        {
            for ( int x = 0; x < this.width; ++x )
            {
                // Subtraction binds before the mask, so the sign-extended byte still inverts
                // correctly: 0x10 becomes 0xEF, and 0xFF, read as -1, gives 256 & 0xFF = 0.
                buf[ ti++ ] = (byte) ( 255 - planes[ ( 0 ) ][ si ] & 0xFF );
                buf[ ti++ ] = (byte) ( 255 - planes[ ( 1 ) ][ si ] & 0xFF );
                buf[ ti++ ] = (byte) ( 255 - planes[ ( 2 ) ][ si ] & 0xFF );
                buf[ ti++ ] = (byte) ( 255 - planes[ ( 3 ) ][ si ] & 0xFF );
                ++si;
            }

            // Moves the source index past the row padding, while the target index keeps running
            // with no padding.
            si += rowStride - this.width;
        }
    }
}
