/*
 * Reads one 32-bit integer and stores it as the offset of a CounterRecord built from the record in
 * registry slot 0, then puts that typed record back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.CounterRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class SingleValueFilter2 extends RecordTypeHandler {
    public SingleValueFilter2() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        CounterRecord counterRecord = new CounterRecord(registry[0]);
        BinaryReader reader = new BinaryReader(source);
        // Only this one value is consumed; any further payload stays unread.
        counterRecord.setOffset(reader.readInt32());

        registry[0] = counterRecord;
        return true;
    }
}
