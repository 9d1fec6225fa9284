/*
 * Skips a record's body by seeking forward by its data size, leaving the generic record in slot
 * zero unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public final class RelativeSeekFilter extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        // Skips the record body relative to the current position
        s.seek(record[0].getDataSize(), 1);
        return true;
    }

}
