/*
 * Interleaves three planes into a packed 3-byte-per-pixel raster, writing plane 2, then plane 1,
 * then plane 0 for each pixel.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class PlanarToBgrConverter extends ImageConverterBase
{
    public PlanarToBgrConverter( final int w, final int h, final BufferedImage r )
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
                // The source index advances once per pixel and skips rowStride - width bytes per
                // row, while the target index advances three per pixel with no row padding.
                buf[ ti++ ] = planes[ ( 2 ) ][ si ];
                buf[ ti++ ] = planes[ ( 1 ) ][ si ];
                buf[ ti++ ] = planes[ ( 0 ) ][ si ];
                ++si;
            }

            si += rowStride - this.width;
        }
    }
}
