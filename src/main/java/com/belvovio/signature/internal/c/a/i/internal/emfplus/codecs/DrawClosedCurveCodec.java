/*
 * Encodes a closed-curve record's payload: a float tension, a 32-bit point count, then the points
 * in relative, integer or float form as chosen by the record's flags. readRecords wraps records[0]
 * in an EmfPlusDrawClosedCurve, fills it and stores it back in the slot. applyDefaults writes the
 * same fields in the same order from a record cast to that type.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawClosedCurve;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.CompressedPointCodec;
import com.belvovio.signature.internal.emfplus.codec.PointCodec;
import com.belvovio.signature.internal.emfplus.codec.PointFCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class DrawClosedCurveCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawClosedCurve record = new EmfPlusDrawClosedCurve(records[0]);
        record.setTension(reader.readFloat());
        // The count is read after the tension and before any point, so the codec chosen below
        // knows how many points to consume.
        int numPoints = reader.readInt32();
        // Relative takes precedence over compressed, so a record with both flags set is read as
        // relative points.
        if (record.getRelative()) {
            record.setPointData(CompressedPointCodec.readCompressedPoints(numPoints, reader));
        } else {
            if (record.getCompressed()) {
                record.setPointData(PointCodec.readPoints(numPoints, reader));
            } else {
                record.setPointData(PointFCodec.readPoints(numPoints, reader));
            }
        }
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusDrawClosedCurve record = TypeHelper.cast(baseRecord, EmfPlusDrawClosedCurve.class);
        writer.writeFloat(record.getTension());
        // The count comes from the array length rather than a stored field; for example, five
        // points write 5 followed by the five encoded points.
        writer.writeInt32(record.getPointData().length);
        if (record.getRelative()) {
            CompressedPointCodec.writeCompressedPoints(record.getPointData(), writer);
        } else {
            if (record.getCompressed()) {
                PointCodec.writePoints(record.getPointData(), writer);
            } else {
                PointFCodec.writePoints(record.getPointData(), writer);
            }
        }

    }

}
