/*
 * Wraps slot 0 in an IndexedFlag, reads a single 32-bit value from the stream into its index, and
 * stores the new record back in slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.IndexedFlag;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class OffsetAssigner extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] source, AsyncStream sourceStream) {
        IndexedFlag obj = new IndexedFlag(source[0]);
        BinaryReader sr = new BinaryReader(sourceStream);

        obj.setIndex(sr.readInt32());

        source[0] = obj;
        return true;
    }
}
