/*
 * Replaces the slot-0 register with a NibbleEmptyRecord built from it and reads nothing from the
 * stream, then returns true.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.records.NibbleEmptyRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ObjectUnwrapper extends RecordTypeHandler {

    @Override
    public boolean readRecords(Register[] source, AsyncStream sourceStream) {
        source[0] = new NibbleEmptyRecord(source[0]);

        return true;
    }
}
