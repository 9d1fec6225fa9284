/*
 * Writes locked pixels as three 16-bit channels per pixel, with blue first. The visitor reads red,
 * green and blue raster elements in that order and stores each as two bytes, low byte first.
 * writePixel instead sends each 8-bit channel of an ARGB value through the inherited encodeIndex
 * and drops alpha.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.BlockIterator;
import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.pixels.cursor.RasterCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class Rgb16Codec extends IndexedDecoder
{
    public Rgb16Codec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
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
                int red = source.readElement();
                int green = source.readElement();
                int blue = source.readElement();
                target.writeByte((byte)(blue & 0xff));
                // The order is little-endian: a blue value of 0x1234 becomes 0x34 then 0x12, so
                // each pixel takes six bytes.
                target.writeByte((byte)(blue >> 8 & 0xff));
                target.writeByte((byte)(green & 0xff));
                target.writeByte((byte)(green >> 8 & 0xff));
                target.writeByte((byte)(red & 0xff));
                target.writeByte((byte)(red >> 8 & 0xff));
            }
        };
    }

    @Override
    protected void writePixel(int argb, ByteCursor cursor)
    {
        byte r = (byte)(argb >> 16 & 0xff);
        byte g = (byte)(argb >> 8 & 0xff);
        byte b = (byte)(argb & 0xff);
        // Channel order matches the visitor, blue then green then red, and every byte that
        // encodeIndex returns is written.
        for (byte part : encodeIndex(b))
        {
            cursor.writeByte(part);
        }
        for (byte part : encodeIndex(g))
        {
            cursor.writeByte(part);
        }
        for (byte part : encodeIndex(r))
        {
            cursor.writeByte(part);
        }
    }
}
