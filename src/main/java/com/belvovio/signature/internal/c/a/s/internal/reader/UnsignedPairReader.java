/*
 * Reads start and end as unsigned 32-bit values widened to long, then a signed 32-bit index.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.LongIntRecord;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class UnsignedPairReader extends RecordReader {
    @Override
    public SizedObject read(BinaryReader reader) {
        LongIntRecord obj = new LongIntRecord();
        // Masking with 0xFFFFFFFFL keeps values above 0x7FFFFFFF positive, unlike the index read
        // below.
        obj.setStart(reader.readUInt32() & 0xFFFFFFFFL);
        obj.setEnd(reader.readUInt32() & 0xFFFFFFFFL);
        obj.setIndex(reader.readInt32());
        return obj;
    }
}
