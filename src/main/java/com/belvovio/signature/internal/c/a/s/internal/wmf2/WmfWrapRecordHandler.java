/*
 * Wraps record[0] in a PlainRecord without reading from the stream, and always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.PlainRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfWrapRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        // The stream is left untouched, so records with no body leave the position unchanged.
        record[0] = new PlainRecord(record[0]);
        return true;
    }
}
