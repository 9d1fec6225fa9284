/*
 * Reads a 32-bit integer as the count of a CountRecord made from the record in registry slot 0 and
 * writes the typed record back to slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.bundled.graphics.imaging.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.CountRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ValueApplyFilter extends RecordTypeHandler {
    public ValueApplyFilter() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        CountRecord countRecord = new CountRecord(registry[0]);

        BinaryReader reader = new BinaryReader(source);
        // Any int value, negative ones included, is stored exactly as read.
        countRecord.setCount(reader.readInt32());

        registry[0] = countRecord;
        return true;
    }
}
