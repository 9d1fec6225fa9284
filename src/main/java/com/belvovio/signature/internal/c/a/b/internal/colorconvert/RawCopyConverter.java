/*
 * Copies a single plane into a one-byte-per-pixel raster.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class RawCopyConverter extends ImageConverterBase
{
    public RawCopyConverter( final int w, final int h, final BufferedImage r )
    {
        super(w, h, r);
    }

    @Override
    protected void convert( final byte planes[][], final int rowStride )
    {
        int si = 0;
        int ti = 0;
        final byte buf[] = ( (DataBufferByte) this.image.getRaster().getDataBuffer() ).getData();

        // With no row padding the whole buffer is filled in one copy, which needs plane 0 to hold
        // at least buf.length bytes.
        if ( rowStride == this.width )
        {
            System.arraycopy(planes[ 0 ], 0, buf, 0, buf.length);
        }
        else
        {
            // copy row by row, skipping the padding at the end of each source row
            for ( int y = 0; y < this.height; ++y )
            {
                // For example, width 10 and rowStride 12 put source row y at offset 12 * y and
                // target row y at offset 10 * y.
                System.arraycopy(planes[0], si, buf, ti, this.width);
                si += this.width;
                ti += this.width;
                si += rowStride - this.width;
            }
        }
    }
}
