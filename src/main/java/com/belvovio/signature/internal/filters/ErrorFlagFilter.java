/*
 * Skips a record: the stream is advanced by the length reported by refChain[0], and the slot keeps
 * its original register unchanged.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public final class ErrorFlagFilter extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] refChain, AsyncStream stream) {
        // Moves the stream past the record's data without reading it
        stream.seek(refChain[0].getLength(), 1);
        return true;
    }

}
