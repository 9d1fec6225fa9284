/*
 * Serializes the body of a CurveRecord as tension, then point count, then the points in one of
 * three element encodings chosen from the record's flags. Each call wraps the given stream in a
 * fresh BinaryWriter and writes the fields in a fixed order, with no flags value written ahead of
 * them, so the encoding cannot be read back from this body alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.emfplus.PointF;
import com.belvovio.signature.internal.emfplus.PointI;
import com.belvovio.signature.internal.emfplus.ShortPoint;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.CurveRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class ArrayRecordWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final CurveRecord record = (CurveRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        writer.write(record.getTension());
        writer.writeInt(record.getCount());
        // Flag 11 is tested before flag 14, so a record with both set is written as PointI; only
        // when neither is set are the points written as PointF.
        if (record.isFlag11Set()) {
            ArrayWriter.write(TypeHelper.castArray(record.getPoints(), PointI[].class), writer);
        } else
            if (record.isFlag14Set()) {
                ArrayWriter.write(TypeHelper.castArray(record.getPoints(), ShortPoint[].class), writer);
            } else {
                ArrayWriter.write(TypeHelper.castArray(record.getPoints(), PointF[].class), writer);
            }
    }
}
