/*
 * Reads three consecutive 32-bit integers into a TripleValue in stream order. The layout matches
 * the IntTriple reader but produces a different result type.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.emfplus.TripleValue;
import com.belvovio.signature.internal.io4.BinaryReader;

public class Vec3Parser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final TripleValue res = new TripleValue();
        res.setFirst(reader.readInt32());
        res.setSecond(reader.readInt32());
        res.setThird(reader.readInt32());
        return res;
    }
}
