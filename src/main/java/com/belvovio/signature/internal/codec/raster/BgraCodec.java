/*
 * Writes locked pixels as four bytes each, in blue, green, red, alpha order. The visitor from
 * createCallback reads one packed ARGB element per pixel from the raster cursor and hands it to
 * writePixel, which ArgbSwapCodec also inherits. convertRgb leaves values unchanged.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class BgraCodec extends KernelRowDecoder
{
    public BgraCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
    }

    @Override
    protected BlockIterator.PixelVisitor createCallback()
    {
        return new BlockIterator.PixelVisitor()
        {
            @Override
            public void visit(RasterCursor source, ByteCursor target)
            {
                int argb = source.readElement();
                writePixel(argb, target);
            }
        };
    }

    @Override
    protected void writePixel(int argb, ByteCursor cursor)
    {
        byte a = (byte)(argb >> 24 & 0xff);
        byte r = (byte)(argb >> 16 & 0xff);
        byte g = (byte)(argb >> 8 & 0xff);
        byte b = (byte)(argb & 0xff);
        // Argb 0x80102030 is written as 0x30, 0x20, 0x10, 0x80, with the least significant byte
        // first.
        cursor.writeByte(b);
        cursor.writeByte(g);
        cursor.writeByte(r);
        cursor.writeByte(a);
    }
    
    @Override
    protected int convertRgb(int rgb)
    {
        return rgb;
    }
}
