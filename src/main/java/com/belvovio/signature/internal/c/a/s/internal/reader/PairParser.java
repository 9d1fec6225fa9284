/*
 * Reads a counted pair of integer arrays. Both arrays have the length given by the leading count,
 * and all positions come before all blend factors.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BlendedBrushRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.io4.BinaryReader;

public class PairParser extends RecordReader
{
    @Override
    public SizedObject read(final BinaryReader reader)
    {
        final BlendedBrushRecord res = new BlendedBrushRecord();
        res.setCount(reader.readUInt32());
        // The stored count is cast to int for the array length, and the same length is used for
        // both arrays.
        res.setPositions(PrimitiveArrayReaders.readIntArray((int) res.getCount(), reader));
        // Read only after the whole positions array, so the factors start count integers after the
        // count field.
        res.setBlendFactors(PrimitiveArrayReaders.readIntArray((int) res.getCount(), reader));
        return res;
    }
}
