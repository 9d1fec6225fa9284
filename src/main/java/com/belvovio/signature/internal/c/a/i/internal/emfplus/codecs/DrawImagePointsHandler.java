/*
 * Reads and writes the payload of a draw-image-points record: attributes id, source unit, float
 * source rectangle, a point count, and that many destination points. Two flags on the record,
 * tested in a fixed order, choose the point encoding. The writer mirrors the reader field for
 * field, so a written record reads back the same way. The typed record replaces the generic one in
 * record[0], which is how the caller gets it back.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawImagePoints;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfplus.codec.CompressedPointCodec;
import com.belvovio.signature.internal.emfplus.codec.PointCodec;
import com.belvovio.signature.internal.emfplus.codec.PointFCodec;
import com.belvovio.signature.internal.emfplus.codec.RectFCodec;

/**
 * Draw Image Points (EmfPlusDrawImagePoints) Record Codec
 *
 */
public class DrawImagePointsHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawImagePoints rec = new EmfPlusDrawImagePoints(record[0]);
        rec.setImageAttributesId(reader.readInt());
        rec.setSrcUnit(reader.readInt());
        rec.setSrcRect(RectFCodec.readRectF(reader));
        // The count is checked before any points are read, so a negative value, or one larger than
        // the record's data size, throws instead of reaching the point reader. For example, a
        // count of 12 with a data size of 8 is rejected.
        int bc = checkCount(reader.readInt(), rec.getDataSize());
        // Relative is tested first, so when both the relative and compressed flags are set, the
        // points are read as compressed relative points.
        if (rec.getRelative()) {
            rec.setPointData(CompressedPointCodec.readCompressedPoints(bc, reader));
        } else if (rec.getCompressed()) {
            rec.setPointData(PointCodec.readPoints(bc, reader));
        } else {
            rec.setPointData(PointFCodec.readPoints(bc, reader));
        }
        record[0] = rec;

        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPlusDrawImagePoints rec = TypeHelper.cast(record, EmfPlusDrawImagePoints.class);
        writer.writeInt(rec.getImageAttributesId());
        writer.writeInt(rec.getSrcUnit());
        RectFCodec.writeRectF(rec.getSrcRect(), writer);
        // The count comes from the array length, so it always matches the number of points written
        // after it.
        writer.writeInt(rec.getPointData().length);
        if (rec.getRelative()) {
            CompressedPointCodec.writeCompressedPoints(rec.getPointData(), writer);
        } else if (rec.getCompressed()) {
            PointCodec.writePoints(rec.getPointData(), writer);
        } else {
            PointFCodec.writePoints(rec.getPointData(), writer);
        }
    }

    /**
     * Returns count unchanged when 0 <= count <= dataSize, and throws IllegalArgumentException
     * otherwise. Zero passes.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
