/*
 * Replaces the record in registry slot 0 with a ZeroShortRecord built from it; the stream is not
 * read, so its position stays where the caller left it.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ZeroShortRecord;

public class WrapFilter extends RecordTypeHandler {
    public WrapFilter() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        registry[0] = new ZeroShortRecord(registry[0]);
        return true;
    }
}
