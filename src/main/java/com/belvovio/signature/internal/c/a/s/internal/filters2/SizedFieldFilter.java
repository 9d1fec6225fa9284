/*
 * Reads a point-list record into a typed record placed in slot zero. The body holds a 32-bit flags
 * word and an unsigned 32-bit count, followed by that many point entries in one of two encodings.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.PolyPolygonRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class SizedFieldFilter extends  RecordHandler{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        PolyPolygonRecord polyPolygonRecord = new PolyPolygonRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        polyPolygonRecord.setFlags(br.readInt32());
        polyPolygonRecord.setCount(br.readUInt32());
        // Flag 14 selects the packed entry reader, and without it plain entries are read. Both
        // readers take the count read just above, so the flags and count must come first.
        if (polyPolygonRecord.isFlag14Set()) {
            polyPolygonRecord.setPointData(RecordArrayReader.readPackedPointEntries(polyPolygonRecord.getCount(), br));
        } else {
            polyPolygonRecord.setPointData(RecordArrayReader.readPlainPointEntries(polyPolygonRecord.getCount(), br));
        }

        record[0] = polyPolygonRecord;
        return true;
    }
}
