/*
 * Writes the body of a curve-points record: tension, offset, segment count and point count,
 * followed by the point array. Flag 14 on the record decides the array type. When it is set, the
 * points are converted to ShortPoint and passed to ArrayWriter.writeIndexPairs. Otherwise they are
 * converted to PointF2 and passed to writeIntPairs.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.CurvePointsRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ArraySerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        // Any record that is not a CurvePointsRecord fails this cast with ClassCastException
        // before anything is written.
        CurvePointsRecord curvePointsRecord = (CurvePointsRecord) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // Tension goes through the write overload chosen by getTension's return type, while the
        // three counts after it always use writeInt.
        bw.write(curvePointsRecord.getTension());
        bw.writeInt(curvePointsRecord.getOffset());
        bw.writeInt(curvePointsRecord.getNumSegments());
        bw.writeInt(curvePointsRecord.getCount());

        // TypeHelper.convert turns the same point data into whichever array type the chosen
        // ArrayWriter method takes.
        if (curvePointsRecord.isFlag14Set()) {
            ArrayWriter.writeIndexPairs(TypeHelper.convert(curvePointsRecord.getPointData(), ShortPoint[].class), bw);
        } else {
            ArrayWriter.writeIntPairs(TypeHelper.convert(curvePointsRecord.getPointData(), PointF2[].class), bw);
        }
    }
}
