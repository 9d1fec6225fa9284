/*
 * Converts the generic header into a text-contrast record and stores it in slot zero of the
 * caller's array.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.TextContrastRecord;

public class PassThroughFilter extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        TextContrastRecord textContrastRecord = new TextContrastRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        // No body bytes are read from the stream here, so the stream position is unchanged when
        // this returns.
        record[0] = textContrastRecord;
        return true;
    }
}
