/*
 * Reads and writes the payload of a fill-polygon record: a brush id, a point count, and that many
 * points. Unlike the other point records here, only the compressed flag is consulted, so there are
 * two point encodings and no relative form. The typed record returns through record[0], and the
 * writer repeats the reader's field order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusFillPolygon;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfplus.codec.PointCodec;
import com.belvovio.signature.internal.emfplus.codec.PointFCodec;

/**
 * Fill Polygon (EmfPlusFillPolygon) Record Codec
 *
 */
public class FillPolygonHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusFillPolygon rec = new EmfPlusFillPolygon(record[0]);
        rec.setBrushId(reader.readInt());
        // A negative count, or one above the record's data size, throws before any point is read.
        // For example, 7 with a data size of 6 is rejected.
        int bc = checkCount(reader.readInt(), rec.getDataSize());
        // This codec does not consult a relative flag, so the points are either short-encoded or
        // float points.
        if (rec.isCompressed()) {
            rec.setPointData(PointCodec.readPoints(bc, reader));
        } else {
            rec.setPointData(PointFCodec.readPoints(bc, reader));
        }
        record[0] = rec;

        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPlusFillPolygon rec = TypeHelper.cast(record, EmfPlusFillPolygon.class);
        writer.writeInt(rec.getBrushId());
        // The count comes from the point array, so it always equals the number of points written
        // after it.
        writer.writeInt(rec.getPointData().length);
        if (rec.isCompressed()) {
            PointCodec.writePoints(rec.getPointData(), writer);
        } else {
            PointFCodec.writePoints(rec.getPointData(), writer);
        }
    }

    /**
     * Accepts counts from 0 through dataSize inclusive, and throws IllegalArgumentException
     * outside that range.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
