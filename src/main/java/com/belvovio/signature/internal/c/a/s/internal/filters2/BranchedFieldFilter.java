/*
 * Reads a point-list record into a typed record placed in slot zero. The body holds a 32-bit flags
 * word, a float tension and a 32-bit count, followed by the point entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.PolygonPointsRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class BranchedFieldFilter extends  RecordHandler{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        PolygonPointsRecord polygonPointsRecord = new PolygonPointsRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        polygonPointsRecord.setFlags(br.readInt32());
        polygonPointsRecord.setTension(br.readSingle());
        polygonPointsRecord.setCount(br.readInt32());
        // Flag 11 is tested before flag 14, so when both are set the packed entry reader is used.
        // When neither is set, plain point entries are read. Each reader gets the count read just
        // above.
        if (polygonPointsRecord.isFlag11Set())
            polygonPointsRecord.setPointData(RecordArrayReader.readPackedPointEntries(polygonPointsRecord.getCount(), br));
        else if (polygonPointsRecord.isFlag14Set())
            polygonPointsRecord.setPointData(RecordArrayReader.readCompressedPointEntries(polygonPointsRecord.getCount(), br));
        else
            polygonPointsRecord.setPointData(RecordArrayReader.readPointEntries(polygonPointsRecord.getCount(), br));
        record[0] = polygonPointsRecord;
        return true;
    }
}
