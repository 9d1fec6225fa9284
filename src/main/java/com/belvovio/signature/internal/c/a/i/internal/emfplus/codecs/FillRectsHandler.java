/*
 * Reads and writes the payload of a fill-rects record: a brush id, a rectangle count, and that
 * many rectangles. All rectangles share one encoding, chosen by the compressed flag. readRecord
 * fills the typed record and places it in record[0]. applyDefaults writes the brush id, the array
 * length and the rectangles in the same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusFillRects;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.emfplus.codec.RectFCodec;
import com.belvovio.signature.internal.emfplus.codec.RectShortCodec;

/**
 * Fill Rects (EmfPlusFillRects) Record Codec
 *
 */
public class FillRectsHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusFillRects rec = new EmfPlusFillRects(record[0]);
        rec.setBrushId(reader.readInt());
        // The count is bounded by the record's data size before it sizes the rectangle read. For
        // example, -2, or 5 with a data size of 4, throws.
        int rc = checkCount(reader.readInt(), rec.getDataSize());
        // The compressed flag selects one encoding for the whole rectangle array.
        if (rec.getCompressed()) {
            rec.setRectData(RectShortCodec.readRectShorts(rc, reader));
        } else {
            rec.setRectData(RectFCodec.readRectFs(rc, reader));
        }
        record[0] = rec;

        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPlusFillRects rec = TypeHelper.cast(record, EmfPlusFillRects.class);
        writer.writeInt(rec.getBrushId());
        // Writing the array length rather than a stored count keeps the header in step with the
        // rectangles that follow.
        writer.writeInt(rec.getRectData().length);
        if (rec.getCompressed()) {
            RectShortCodec.writeRectShorts(rec.getRectData(), writer);
        } else {
            RectFCodec.writeRectFs(rec.getRectData(), writer);
        }
    }

    /**
     * Passes any count from 0 to dataSize through unchanged, and throws IllegalArgumentException
     * for anything outside that range.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
