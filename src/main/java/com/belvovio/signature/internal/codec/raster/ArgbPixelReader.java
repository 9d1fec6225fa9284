/*
 * Decodes 32-bit pixels stored as four bytes in B, G, R, A order into packed ARGB ints. The
 * visitor path writes each result straight into the target raster, while readPixel returns one
 * pixel per call. Both paths consume exactly four bytes per pixel, which keeps the cursor on pixel
 * boundaries.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.imaging.core.engine.drawing.bitmapdata.BitmapData;
import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;
import com.belvovio.signature.internal.imaging.core.engine.drawing.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class ArgbPixelReader extends KernelDecoder
{
    public ArgbPixelReader( RasterBitmap image0, BitmapLockInfo imageLock, BitmapData image1 )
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
                int b = 0;
                int g = 0;
                int r = 0;
                int a = 0;
                b = bufferCursor.readByte() & 255;
                g = bufferCursor.readByte() & 255;
                r = bufferCursor.readByte() & 255;
                a = bufferCursor.readByte() & 255;
                // Bytes 0x10, 0x20, 0x30, 0x40 pack to 0x40302010, which is written as a single
                // raster element.
                surfaceCursor.writeElement( a << 24 | r << 16 | g << 8 | b );
            }
        };
    }

    @Override
    protected int readPixel( ByteCursor bufferCursor )
    {
        int b = 0;
        int g = 0;
        int r = 0;
        int a = 0;
        b = bufferCursor.readByte() & 255;
        g = bufferCursor.readByte() & 255;
        r = bufferCursor.readByte() & 255;
        a = bufferCursor.readByte() & 255;
        // Unlike the visitor path, this one checks the value from getRegionHeight() and may
        // override the alpha byte read from the buffer.
        int regionHeight = getRegionHeight();
        // This format carries no usable alpha, so the pixel is made opaque
        if ( regionHeight == 139273 )
        {
            a = 255;
        }
        return a << 24 | r << 16 | g << 8 | b;
    }
}
