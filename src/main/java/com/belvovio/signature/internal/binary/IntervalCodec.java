/*
 * Reads and writes a pair of records back to back. The count stored on the pair comes from the
 * caller, not from the stream, and writeInterval does not write it, so the caller must carry it
 * separately.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Pair;

public final class IntervalCodec {
    public static Pair readInterval(int count, DataReader reader) {
        Pair interval = new Pair();
        interval.setFirst(RecordCodec.readRecord(reader));
        interval.setSecond(RecordCodec.readRecord(reader));
        interval.setCount(count);
        return interval;
    }

    public static void writeInterval(Pair value, BinaryWriter writer) {
        RecordCodec.writeRecord(value.getFirst(), writer);
        RecordCodec.writeRecord(value.getSecond(), writer);
    }
}
