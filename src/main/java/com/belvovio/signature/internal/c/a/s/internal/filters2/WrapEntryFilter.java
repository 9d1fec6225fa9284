/*
 * Reads a four-byte color through ByteQuadReader into a typed color record. That record is placed
 * in slot zero of the caller's array, replacing the generic header record.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.ByteQuadReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ColorRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class WrapEntryFilter extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        ColorRecord colorRecord = new ColorRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        // The four bytes are taken in the order ByteQuadReader reads them, and nothing here
        // reorders them.
        colorRecord.setColor(new ByteQuadReader().read(br));
        record[0] = colorRecord;
        return true;
    }
}
