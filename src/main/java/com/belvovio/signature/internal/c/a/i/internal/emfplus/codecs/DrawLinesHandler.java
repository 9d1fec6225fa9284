/*
 * Reads and writes the payload of a draw-lines record, which holds only a point count followed by
 * that many points. Two flags on the record choose between three point encodings, tested in the
 * same order on both sides. readRecord swaps the typed record into record[0] for the caller, and
 * applyDefaults emits the count and the points back in the same layout.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawLines;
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

/**
 * Draw Lines (EmfPlusDrawLines) Record Codec
 *
 */
public class DrawLinesHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawLines rec = new EmfPlusDrawLines(record[0]);
        // The count is validated against the record's data size before it sizes the point read.
        // For example, -1, or 20 with a data size of 16, throws.
        int bc = checkCount(reader.readInt(), rec.getDataSize());
        // The relative flag wins over the compressed flag, and only when neither is set are the
        // points read as floats.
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
        EmfPlusDrawLines rec = TypeHelper.cast(record, EmfPlusDrawLines.class);
        // Writing the array length keeps the count and the points that follow consistent, even if
        // the point array was replaced after reading.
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
     * Accepts any count from 0 up to dataSize inclusive, and throws IllegalArgumentException
     * outside that range.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
