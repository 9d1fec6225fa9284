/*
 * Wraps the generic record in input[0] as an empty record, reading nothing from the data stream,
 * and always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.EmptyRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class EmptyRecordLoader extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        EmptyRecord image = new EmptyRecord(input[0]);
        input[0] = image;
        return true;
    }
}
