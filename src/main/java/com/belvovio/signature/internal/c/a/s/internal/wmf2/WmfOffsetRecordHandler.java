/*
 * Reads a signed 16-bit count and then that many objects through ObjectArrayReaders into an
 * EntryListRecord built from record[0]. A negative count returns false, leaving record[0]
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.EntryListRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfOffsetRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        EntryListRecord objectRecord = new EntryListRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        objectRecord.setCount(recordReader.readShort());

        // A count read as a signed short may be negative, and it would then be unusable as an
        // array length.
        if (objectRecord.Entry() < 0) {
            return false;
        }

        // The value is known to be non-negative here, so the 32-bit mask only widens it to long
        // and does not change it.
        objectRecord.setEntries(ObjectArrayReaders.readArray(objectRecord.Entry() & 0xffffffffL, recordReader));
        record[0] = objectRecord;
        return true;
    }
}
