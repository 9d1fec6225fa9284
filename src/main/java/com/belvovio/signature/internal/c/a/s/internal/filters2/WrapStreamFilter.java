/*
 * Replaces the generic record in slot zero with a compositing-mode record built from it. Nothing
 * is read from the stream, so its position is left unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.CompositingModeRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class WrapStreamFilter extends  RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        record[0] = new CompositingModeRecord(record[0]);
        return true;
    }
}
