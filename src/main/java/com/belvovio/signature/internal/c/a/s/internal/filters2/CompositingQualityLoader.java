/*
 * Wraps the generic record in input[0] as a compositing-quality record without reading anything
 * from the data stream, and always reports success.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.CompositingQualityRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class CompositingQualityLoader extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        // Whatever the new record holds comes only from the base record given to its constructor.
        CompositingQualityRecord image = new CompositingQualityRecord(input[0]);
        input[0] = image;
        return true;
    }
}
