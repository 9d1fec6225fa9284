/*
 * Reads and writes the payload of an arc-drawing record: two float angles followed by the bounding
 * rectangle, whose encoding is chosen by the record's getRectFloat flag. readRecords wraps
 * records[0] in an EmfPlusDrawArc, fills it and stores it back. applyDefaults writes the same
 * fields in the same order from a record cast to EmfPlusDrawArc.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawArc;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.RectFCodec;
import com.belvovio.signature.internal.emfplus.codec.RectShortCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class DrawArcCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawArc record = new EmfPlusDrawArc(records[0]);
        record.setStartAngle(reader.readFloat());
        record.setSweepAngle(reader.readFloat());
        RectangleF rect;
        // The flag comes from the record built out of records[0], not from the stream, so it is
        // set before the payload is parsed. When it reports true the short-form rectangle codec is
        // used, otherwise the float one.
        if (record.getRectFloat()) {
            rect = RectShortCodec.readRectShort(reader);
        } else {
            rect = RectFCodec.readRectF(reader);
        }
        record.setRectangleData(rect);
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusDrawArc record = TypeHelper.cast(baseRecord, EmfPlusDrawArc.class);

        writer.writeFloat(record.getStartAngle());
        writer.writeFloat(record.getSweepAngle());

        // This must test the same flag as readRecords so that the rectangle is written in the
        // encoding a later read will expect.
        if (record.getRectFloat()) {
            RectShortCodec.writeRectShort(record.getRectangleData(), writer);
        } else {
            RectFCodec.writeRectF(record.getRectangleData(), writer);
        }

    }

}
