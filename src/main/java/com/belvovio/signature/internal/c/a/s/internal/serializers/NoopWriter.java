package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

/**
 * No body bytes are written. The record and stream are ignored, so null for either does not fail.
 */
public class NoopWriter extends RecordWriter {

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
