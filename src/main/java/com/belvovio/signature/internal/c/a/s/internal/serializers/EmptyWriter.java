package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

/**
 * Produces an empty body. Neither argument is read, so null for either is accepted without error.
 */
public class EmptyWriter extends RecordWriter {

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
