/*
 * Reads three consecutive 32-bit integers into an IntTriple, storing them as first, second and
 * third in stream order.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.IntTriple;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PointParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final IntTriple res = new IntTriple();
        res.setFirst(reader.readInt32());
        res.setSecond(reader.readInt32());
        res.setThird(reader.readInt32());
        return res;
    }
}
