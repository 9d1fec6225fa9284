/*
 * Parses a counted list of items. It reads a 32-bit count and fills the item array from the stream
 * only when that count is positive.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.PathPointsData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ArrayParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final PathPointsData res = new PathPointsData();
        res.setCount(reader.readInt32());
        // A count of zero or a negative count reads nothing further and leaves the items unset, so
        // the stream stays right after the count field.
        if (res.getCount() > 0)
        {
            // The count is positive here, so widening it with the mask to a long leaves its value
            // unchanged.
            res.setItems(RecordArrayReader.readItems(res.getCount() & 0xffffffffL, reader));
        }
        return res;
    }
}
