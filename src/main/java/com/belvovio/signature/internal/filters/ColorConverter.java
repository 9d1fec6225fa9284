/*
 * Replaces the register in slot 0 with a PairRecord built from it, then fills that record's X and
 * Y offsets from two consecutive single-precision values read from the stream.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.PairRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ColorConverter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        PairRecord obj = new PairRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        // X is read before Y, so swapping these two calls would swap the offsets.
        obj.setOffsetX(sr.readSingle());
        obj.setOffsetY(sr.readSingle());

        records[0] = obj;
        return true;
    }
}
