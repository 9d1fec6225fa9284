/*
 * Writes each ARGB pixel as eight bytes. It writes two bytes per color channel in blue, green, red
 * order, taken from a lookup table keyed by channel and alpha, and then two bytes derived from
 * alpha.
 */
package com.belvovio.signature.internal.codec.raster;

import com.belvovio.signature.internal.pixels.cursor.ByteCursor;
import com.belvovio.signature.internal.vendor.imaging.core.engine.drawing.RasterBitmap;
import com.belvovio.signature.internal.imaging.codec2.LookupTables;
import com.belvovio.signature.internal.c.a.a.g.raster.BitmapLockInfo;

public class IndexedCodec extends WideIndexedDecoder
{
    public IndexedCodec(RasterBitmap cachedBitmap, BitmapLockInfo lockInfo)
    {
        super(cachedBitmap, lockInfo);
    }

    @Override
    protected void writePixel(int argb, ByteCursor cursor)
    {
        int a = argb >> 24 & 0xff;
        int r = argb >> 16 & 0xff;
        int g = argb >> 8 & 0xff;
        int b = argb & 0xff;
        writeLookup(cursor, b, a);
        writeLookup(cursor, g, a);
        writeLookup(cursor, r, a);
        // alpha scaled by 32, written as remainder and quotient of 255
        int q = (a & 0xff) << 5;
        cursor.writeByte((byte)(q % 255));
        // For alpha 255, q is 8160 and the bytes are 0 and 32; for alpha 128, q is 4096 and they
        // are 16 and 16.
        cursor.writeByte((byte)(q / 255 & 0xff));
    }

    private void writeLookup(ByteCursor cursor, int channel, int alpha)
    {
        // The index puts the channel in the high byte and alpha in the low byte, so the table must
        // have 65536 entries; the high byte of the entry is written first.
        int value = LookupTables.getPairTable()[(channel << 8 | alpha) & 0xffff];
        cursor.writeByte((byte)(value >> 8 & 0xff));
        cursor.writeByte((byte)(value & 0xff));
    }
}
