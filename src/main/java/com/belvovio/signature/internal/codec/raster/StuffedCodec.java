/*
 * Writes each ARGB pixel as its blue, green and red bytes, each expanded through the inherited
 * encodeIndex, and then two bytes derived from alpha in the same way as IndexedCodec.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class StuffedCodec extends WideIndexedDecoder
{
    public StuffedCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
    }

    @Override
    protected void writePixel(int argb, ByteCursor cursor)
    {
        byte a = (byte)(argb >> 24 & 0xff);
        byte r = (byte)(argb >> 16 & 0xff);
        byte g = (byte)(argb >> 8 & 0xff);
        byte b = (byte)(argb & 0xff);
        writeStuffedByte(cursor, b);
        writeStuffedByte(cursor, g);
        writeStuffedByte(cursor, r);
        // alpha scaled by 32, written as remainder and quotient of 255
        int q = (a & 0xff) << 5;
        cursor.writeByte((byte)(q % 255));
        cursor.writeByte((byte)(q / 255 & 0xff));
    }

    private void writeStuffedByte(ByteCursor cursor, byte b)
    {
        for (byte part : encodeIndex(b))
        {
            cursor.writeByte(part);
        }
    }
}
