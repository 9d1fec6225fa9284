/*
 * Decodes 48-bit pixels made of three 16-bit channels stored in B, G, R order, low byte first. The
 * visitor path writes the three full 16-bit values into consecutive raster elements, while
 * readPixel returns an opaque ARGB int with 8 bits per channel. Both paths consume six bytes per
 * pixel.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.core.engine.drawing.bitmapdata.BitmapData;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;
import com.belvovio.signature.internal.imaging.core.engine.drawing.draw.RasterBitmap;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class Rgb48PixelReader extends KernelDecoder
{
    public Rgb48PixelReader( RasterBitmap image0, BitmapLockInfo imageLock, BitmapData image1 )
    {
        super( image0, imageLock, image1 );
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback()
    {
        return new BlockIterator.PixelVisitor()
        {
            @Override
            public void visit( RasterCursor surfaceCursor, ByteCursor bufferCursor )
            {
                int r1 = 0;
                int r2 = 0;
                int g1 = 0;
                int g2 = 0;
                int b1 = 0;
                int b2 = 0;
                b1 = bufferCursor.readByte() & 255;
                b2 = bufferCursor.readByte() & 255;
                g1 = bufferCursor.readByte() & 255;
                g2 = bufferCursor.readByte() & 255;
                r1 = bufferCursor.readByte() & 255;
                r2 = bufferCursor.readByte() & 255;
                // Each channel joins its two bytes little-endian, so b1 0x34 and b2 0x12 give
                // 0x1234.
                int g = g2 << 8 | g1;
                int b = b2 << 8 | b1;
                int r = r2 << 8 | r1;
                // Elements are written R, G, B, the reverse of the buffer order, so the raster
                // receives three elements per pixel.
                surfaceCursor.writeElement( r );
                surfaceCursor.writeElement( g );
                surfaceCursor.writeElement( b );
            }
        };
    }

    @Override
    protected int readPixel( ByteCursor bufferCursor )
    {
        int r1 = 0;
        int r2 = 0;
        int g1 = 0;
        int g2 = 0;
        int b1 = 0;
        int b2 = 0;
        b1 = bufferCursor.readByte() & 255;
        b2 = bufferCursor.readByte() & 255;
        g1 = bufferCursor.readByte() & 255;
        g2 = bufferCursor.readByte() & 255;
        r1 = bufferCursor.readByte() & 255;
        r2 = bufferCursor.readByte() & 255;
        // The returned pixel always has alpha 255, because the six bytes carry no alpha.
        int b = b2 << 8 | b1;
        int g = g2 << 8 | g1;
        int r = r2 << 8 | r1;
        // Each 16-bit channel is reduced to 8 bits through the lookup table
        return 255 << 24 | ( LookupTables.reduceTo8Bit( r ) & 255 ) << 16 | ( LookupTables.reduceTo8Bit( g ) & 255 ) << 8 | LookupTables.reduceTo8Bit( b ) & 255;
    }
}
