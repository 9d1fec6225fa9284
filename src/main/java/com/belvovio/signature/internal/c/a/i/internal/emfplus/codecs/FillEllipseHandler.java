/*
 * Reads and writes the payload of a fill-ellipse record: a brush id followed by one bounding
 * rectangle. The rectangle's encoding follows the record's compressed flag, which this codec reads
 * through isCompressed. Reading and writing use the same field order, and the typed record is
 * handed back through record[0].
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusFillEllipse;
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
 * Fill Ellipse (EmfPlusFillEllipse) Record Codec
 *
 */
public class FillEllipseHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfPlusFillEllipse rec = new EmfPlusFillEllipse(record[0]);
        rec.setBrushId(reader.readInt());
        // The brush id is always a plain int. Only the rectangle encoding depends on the
        // compressed flag.
        if (rec.isCompressed()) {
            rec.setRectData(RectShortCodec.readRectShort(reader));
        } else {
            rec.setRectData(RectFCodec.readRectF(reader));
        }
        record[0] = rec;

        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPlusFillEllipse rec = TypeHelper.cast(record, EmfPlusFillEllipse.class);
        // The writer checks the same flag as the reader, so a record that is read and then written
        // keeps its rectangle encoding.
        writer.writeInt(rec.getBrushId());
        if (rec.isCompressed()) {
            RectShortCodec.writeRectShort(rec.getRectData(), writer);
        } else {
            RectFCodec.writeRectF(rec.getRectData(), writer);
        }
    }
}
