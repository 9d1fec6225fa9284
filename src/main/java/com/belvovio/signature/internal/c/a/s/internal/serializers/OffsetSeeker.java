package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public final class OffsetSeeker extends RecordWriter {

    /**
     * Skips the record's data in the stream, relative to the current position.
     *
     * @param record The record.
     * @param stream The stream.
     */
    @Override
    public void writeBody(RecordBase record, Stream stream) {
        // Origin 1 moves relative to the current position. No bytes are written, and a data size
        // of zero leaves the position unchanged.
        stream.seek(record.getDataSize(), 1);
    }
}
