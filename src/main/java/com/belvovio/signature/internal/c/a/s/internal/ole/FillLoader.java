/*
 * Builds a Fill from the first record and fills it from the stream: a float miter limit, an
 * integer flags word, then an array of points or sizes whose layout the flags select.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.SizeArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.objects.Fill;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * The Fill loader.
 */
public class FillLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        Fill fill = new Fill(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        // The miter limit must be read before the flags because the stream holds them in that
        // order; swapping these two calls would shift every later read by four bytes.
        fill.setMiterLimit(reader.readSingle());
        fill.setFlags(reader.readInt32());
        // The element count comes from the Fill object, not from the stream, so the number of
        // bytes consumed depends on that count and on which of the three readers is chosen.
        if (fill.isSizeArray()) {
            fill.setData(SystemArray.wrap((Object) SizeArrayReader.readArray(fill.getCount(), reader)));
        } else if (fill.isPointArray()) {
            fill.setData(SystemArray.wrap((Object) PointArrayReader.readArray(fill.getCount(), reader)));
        } else {
            fill.setData(SystemArray.wrap((Object) PointReader.readPointArray(fill.getCount(), reader)));
        }
        records[0] = fill;
        return true;
    }
}
