/*
 * Reads and writes the payload of a draw-rects record: a rectangle count followed by that many
 * rectangles. Every rectangle in the record uses one encoding, chosen by the compressed flag.
 * readRecord puts the typed record into record[0]. applyDefaults writes the count from the array
 * length, then the rectangles, in the order the reader expects.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawRects;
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
 * Draw Rects (EmfPlusDrawRects) Record Codec
 *
 */
public class DrawRectsHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawRects rec = new EmfPlusDrawRects(record[0]);
        // A negative count, or one above the record's data size, throws before any rectangle is
        // read. For example, 10 with a data size of 8 is rejected.
        int rc = checkCount(reader.readInt(), rec.getDataSize());
        // The compressed flag picks one encoding for the whole array, so a record cannot mix short
        // and float rectangles.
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
        EmfPlusDrawRects rec = TypeHelper.cast(record, EmfPlusDrawRects.class);
        // The count written is the current array length, which keeps it in step with the
        // rectangles written next.
        writer.writeInt(rec.getRectData().length);
        if (rec.getCompressed()) {
            RectShortCodec.writeRectShorts(rec.getRectData(), writer);
        } else {
            RectFCodec.writeRectFs(rec.getRectData(), writer);
        }
    }

    /**
     * Passes through any count in 0..dataSize, and throws IllegalArgumentException for anything
     * else.
     */
    private static int checkCount(int count, int dataSize) {
        if (count < 0 || count > dataSize) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
