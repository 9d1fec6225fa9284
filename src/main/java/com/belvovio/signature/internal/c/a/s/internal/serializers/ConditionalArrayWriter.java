/*
 * Serializes a PolygonPointsRecord body as flags, tension, count and then the point data. Unlike
 * the curve writer, the flags go out first, and the same flags drive which of three point
 * encodings is used for the array, so the written flags and the chosen encoding agree.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.emfplus.PointF;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.PolygonPointsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class ConditionalArrayWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final PolygonPointsRecord record = (PolygonPointsRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        writer.writeInt(record.getFlags());
        writer.write(record.getTension());
        // The count is written as stored on the record, not recomputed from the length of the
        // point array.
        writer.writeInt(record.getCount());
        // PointI takes priority over ShortPoint when flags 11 and 14 are both set; PointF is the
        // fallback when neither is set.
        if (record.isFlag11Set()) {
            ArrayWriter.write(TypeHelper.castArray(record.getPointData(), PointI[].class), writer);
        } else if (record.isFlag14Set()) {
            ArrayWriter.write(TypeHelper.castArray(record.getPointData(), ShortPoint[].class), writer);
        } else {
            ArrayWriter.write(TypeHelper.castArray(record.getPointData(), PointF[].class), writer);
        }
    }
}
