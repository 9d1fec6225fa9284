/*
 * Serializes a PolyPolygonRecord body as flags, point count and then the point data, with flag 14
 * choosing between two point encodings.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.emfplus.PointF;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class VariantArrayWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final PolyPolygonRecord record = (PolyPolygonRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        writer.writeInt(record.getFlags());
        // Only the low 32 bits of the count are kept, as a non-negative long; a count of -1 would
        // be written as 4294967295.
        writer.write(record.getCount() & 0xffffffffL);
        // With flag 14 set the points are written as ShortPoint, otherwise as PointF; unlike the
        // other point writers there is no PointI branch.
        if (record.isFlag14Set()) {
            ArrayWriter.write(TypeHelper.castArray(record.getPointData(), ShortPoint[].class), writer);
        } else {
            ArrayWriter.write(TypeHelper.castArray(record.getPointData(), PointF[].class), writer);
        }
    }
}
