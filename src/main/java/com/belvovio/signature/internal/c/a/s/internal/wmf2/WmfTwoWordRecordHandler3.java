/*
 * Reads an object table through ObjectTableReader into a FontHolderRecord built from record[0],
 * and always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.ObjectTable;
import com.belvovio.signature.internal.c.a.s.internal.parsers.ObjectTableReader;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontHolderRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfTwoWordRecordHandler3 extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        FontHolderRecord fontRecord = new FontHolderRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        // The cast requires ObjectTableReader to return an ObjectTable; any other type throws a
        // ClassCastException.
        fontRecord.Font(((ObjectTable) new ObjectTableReader().read(recordReader)));
        record[0] = fontRecord;
        return true;
    }
}
