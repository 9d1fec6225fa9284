/*
 * Replaces records[0] with an EmptyRecord3 built from it and moves the stream forward past the
 * record body instead of parsing it, always returning true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.EmptyRecord3;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfSkipRecordHandler extends RecordReader {
    public WmfSkipRecordHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        records[0] = new EmptyRecord3(records[0]);
        // skip the rest of the record relative to the current position
        stream.seek(((records[0].getPosition() & 0xffffffffL) * 2L & 0xffffffffL) - 6L & 0xffffffffL, 1);
        return true;
    }
}
