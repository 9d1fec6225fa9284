/*
 * Converts three YCbCr planes into a packed 3-byte-per-pixel raster in B, G, R order. It uses the
 * chroma tables in YccTables and a shared byte table from JpegProgressiveDecoder to turn each
 * luma-plus-chroma sum into an output byte.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconvert;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YccLookupConverter extends ImageConverterBase
{
    private final SizedBuffer tableProvider;

    public YccLookupConverter( final int w, final int h, final BufferedImage r )
    {
        super(w, h, r);
        this.tableProvider = JpegProgressiveDecoder.getSharedTables();
    }

    @Override
    protected void convert( final byte planes[][], final int rowStride )
    {
        // Each sum is offset by off before indexing; for blue, yy + cbToB ranges from -227 to 480,
        // so the table must cover off plus that range.
        final int off = this.tableProvider.getCount();
        final byte table[] = this.tableProvider.getData();
        final byte buf[] = ( (DataBufferByte) this.image.getRaster().getDataBuffer() ).getData();
        int si = 0;
        int ti = 0;

        for ( int y = 0; y < this.height; ++y )
        {
            for ( int x = 0; x < this.width; ++x )
            {
                final short yy = (short) ( planes[ ( 0 ) ][ si ] & 0xFF );
                final short cb = (short) ( planes[ ( 1 ) ][ si ] & 0xFF );
                final short cr = (short) ( planes[ ( 2 ) ][ si ] & 0xFF );
                // For cb = 128 the chroma term is 0, so the blue byte comes from table[off + yy].
                buf[ ti++ ] = table[ off + yy + YccTables.cbToB[ cb ] ];
                // The green chroma terms stay in fixed point and are summed before the shift, so
                // the rounding term carried in cbToG is applied once.
                buf[ ti++ ] = table[ off + yy + BitMath.shiftRight(YccTables.cbToG[ cb ] + YccTables.crToG[ cr ], YccTables.FIXED_SHIFT) ];
                buf[ ti++ ] = table[ off + yy + YccTables.crToR[ cr ] ];
                ++si;
            }

            si += rowStride - this.width;
        }
    }
}
