/*
 * Retypes the record in registry slot 0 as a ShortBitRecord without reading the stream, so the
 * source position is left unchanged; it always returns true.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ShortBitRecord;

public class RawPassThroughFilter extends RecordTypeHandler {
    public RawPassThroughFilter() {
    }

    @Override
    public boolean readRecords(Register[] registry, AsyncStream source) {
        registry[0] = new ShortBitRecord(registry[0]);
        return true;
    }
}
