package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

/**
 * Leaves the body empty. Neither argument is used, so a null record or stream is accepted here.
 */
public class PassiveWriter extends RecordWriter {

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
