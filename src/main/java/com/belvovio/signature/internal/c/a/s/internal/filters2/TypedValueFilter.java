/*
 * Reads a rectangle-list record into a typed record in slot zero. The body holds a 32-bit flags
 * word and an unsigned 32-bit count, followed by that many rectangles in the encoding the flags
 * choose.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RectArrayRecord;

public class TypedValueFilter extends  RecordHandler{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        RectArrayRecord r = new RectArrayRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        r.setFlags(br.readInt32());
        r.setCount(br.readUInt32());
        // When the continued flag is set, rectangle data entries are read; otherwise float
        // rectangle entries are read. Either reader takes the count read above.
        if (r.isContinued()) {
            r.setRectData(RecordArrayReader.readRectangleDataEntries(r.getCount(), br));
        } else {
            r.setRectData(RecordArrayReader.readRectangleFEntries(r.getCount(), br));
        }

        record[0] = r;
        return true;
    }
}
