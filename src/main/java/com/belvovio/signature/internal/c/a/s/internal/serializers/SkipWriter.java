package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

/**
 * Body is always empty. The arguments are unused, so null values for them cause no exception.
 */
public class SkipWriter extends RecordWriter {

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
