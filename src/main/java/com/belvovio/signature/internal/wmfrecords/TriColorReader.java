/*
 * Reads nine signed 32-bit values, 36 bytes in all, into a TripleSet of three triplets, filling
 * each triplet's first, second and third value before moving to the next. The image header readers
 * use it for their colour table and encoding fields.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.bitmap3.TripleSet;
import com.belvovio.signature.internal.bitmap3.Triplet;

public class TriColorReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        TripleSet record = new TripleSet();

        // Each triplet is created before its fields are set through the getter, so every set call
        // must come before the get calls that fill it.
        record.setFirst(new Triplet());
        record.getFirst().setFirst(reader.readInt32());
        record.getFirst().setSecond(reader.readInt32());
        record.getFirst().setThird(reader.readInt32());
        record.setSecond(new Triplet());
        record.getSecond().setFirst(reader.readInt32());
        record.getSecond().setSecond(reader.readInt32());
        record.getSecond().setThird(reader.readInt32());
        record.setThird(new Triplet());
        record.getThird().setFirst(reader.readInt32());
        record.getThird().setSecond(reader.readInt32());
        record.getThird().setThird(reader.readInt32());

        return record;
    }
}
