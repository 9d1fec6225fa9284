package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

/**
 * Writes nothing at all. The record and stream are never touched, so either may be null here.
 */
public class IgnoreWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param unusedRecord The unused record.
     * @param unusedStream The unused stream.
     */
    @Override
    public void writeBody(RecordBase unusedRecord, Stream unusedStream) {
    }
}
