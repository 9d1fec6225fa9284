/*
 * Builds a curve-points record from the generic record in input[0]. It reads a float tension and
 * three int32 fields (offset, segment count, point count), then that many points, stored compactly
 * or in full depending on flag bit 14.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.CurvePointsRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class CurvePointsReader extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] input, Stream2 recordDataReader) {
        CurvePointsRecord image = new CurvePointsRecord(input[0]);
        BinaryReader reader = new BinaryReader(recordDataReader);
        image.setTension(reader.readSingle());
        image.setOffset(reader.readInt32());
        image.setNumSegments(reader.readInt32());
        image.setCount(reader.readInt32());
        // The point count comes from the value read just above, so the four header fields must
        // stay in this order before the array read.
        if (image.isFlag14Set()) {
            image.setPointData(RecordArrayReader.readShortPoints(image.getCount(), reader));
        } else {
            image.setPointData(RecordArrayReader.readPoints(image.getCount(), reader));
        }
        input[0] = image;
        return true;
    }
}
