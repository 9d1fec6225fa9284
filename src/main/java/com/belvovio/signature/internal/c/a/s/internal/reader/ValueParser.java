/*
 * Reads a 32-bit count followed by that many floats through PrimitiveArrayReaders, storing the
 * count as the size.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.CompoundLineData;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ValueParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final CompoundLineData res = new CompoundLineData();
        res.setSize(reader.readInt32());

        // The float count comes from the size just read, so any change to the field order here
        // would shift the values.
        res.setValues(PrimitiveArrayReaders.readFloatArray(res.getSize(), reader));
        return res;
    }
}
