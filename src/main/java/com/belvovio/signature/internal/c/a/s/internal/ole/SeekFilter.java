/*
 * Skips a record body by seeking the stream by the record's getOffset() value, then returns true
 * without replacing message_data[0], so the caller keeps the original record.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public final class SeekFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        // advance past the record without reading it
        stream.seek(message_data[0].getOffset(), 1);
        return true;
    }
}
