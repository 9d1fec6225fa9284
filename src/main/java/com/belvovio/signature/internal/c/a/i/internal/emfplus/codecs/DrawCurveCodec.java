/*
 * Encodes an open-curve record's payload: a float tension, a 32-bit offset, a segment count, a
 * point count, then the points as integers or floats depending on the compressed flag. readRecords
 * wraps records[0] in an EmfPlusDrawCurve and stores whatever the point-range codec returns for
 * the offset and count, but not the offset itself. applyDefaults always writes the offset as zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.PointCodec;
import com.belvovio.signature.internal.emfplus.codec.PointFCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class DrawCurveCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawCurve record = new EmfPlusDrawCurve(records[0]);
        record.setTension(reader.readFloat());
        // The offset is not kept on the record; it is only passed to the point-range codecs
        // together with the point count.
        int offset = reader.readInt32();
        record.setNumSegments(reader.readInt32());
        int numPoints = reader.readInt32();
        if (record.getCompressed()) {
            record.setPointData(PointCodec.readPointRange(offset, numPoints, reader));
        } else {
            record.setPointData(PointFCodec.readPointRange(offset, numPoints, reader));
        }
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusDrawCurve record = TypeHelper.cast(baseRecord, EmfPlusDrawCurve.class);
        writer.writeFloat(record.getTension());
        // The offset is fixed at zero and the point count comes from the array length, so a curve
        // read with offset 2 is written back with offset 0.
        writer.writeInt32(0);
        writer.writeInt32(record.getNumSegments());
        writer.writeInt32(record.getPointData().length);
        if (record.getCompressed()) {
            PointCodec.writePointsChecked(record.getPointData(), 0, writer);
        } else {
            PointFCodec.writePoints(record.getPointData(), writer);
        }

    }

}
