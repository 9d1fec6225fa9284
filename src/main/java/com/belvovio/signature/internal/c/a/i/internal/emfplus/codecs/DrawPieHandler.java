/*
 * Reads and writes the payload of a draw-pie record: start angle, sweep angle, then a bounding
 * rectangle whose encoding follows the compressed flag. On reading, the start angle is normalized
 * before it is stored, while the sweep angle is kept as read. The writer emits the stored values
 * in the same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawPie;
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
 * Draw Pie (EmfPlusDrawPie) Record Codec
 *
 */
public class DrawPieHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawPie rec = new EmfPlusDrawPie(record[0]);
        // The start angle is held in a local because it must be normalized before it is stored.
        // The sweep angle needs no change and is stored directly.
        float startAngle = reader.readFloat();
        rec.setSweepAngle(reader.readFloat());
        // Normalize the start angle into [0, 360)
        startAngle = startAngle % 360.0f;
        // Java's float remainder keeps the sign of the dividend, so -90 % 360 gives -90, which
        // this branch shifts to 270. An angle of 450 becomes 90 and never enters the branch.
        if (startAngle < 0.0f) {
            startAngle = 360.0f + startAngle;
        }

        rec.setStartAngle(startAngle);
        if (rec.getCompressed()) {
            rec.setRectData(RectShortCodec.readRectShort(reader));
        } else {
            rec.setRectData(RectFCodec.readRectF(reader));
        }
        record[0] = rec;

        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPlusDrawPie rec = TypeHelper.cast(record, EmfPlusDrawPie.class);
        // The stored angle is already normalized, so a record read with a start of -90 is written
        // back with 270.
        writer.writeFloat(rec.getStartAngle());
        writer.writeFloat(rec.getSweepAngle());
        if (rec.getCompressed()) {
            RectShortCodec.writeRectShort(rec.getRectData(), writer);
        } else {
            RectFCodec.writeRectF(rec.getRectData(), writer);
        }
    }
}
