/*
 * Encodes an ellipse record's bounding rectangle, using the short-form rectangle codec when the
 * record's compressed flag is set and the float codec otherwise. readRecords wraps records[0] in
 * an EmfPlusDrawEllipse, reads the rectangle and stores the typed record back. applyDefaults casts
 * the record and writes the rectangle with the same choice.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusDrawEllipse;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.RectFCodec;
import com.belvovio.signature.internal.emfplus.codec.RectShortCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class DrawEllipseCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusDrawEllipse record = new EmfPlusDrawEllipse(records[0]);
        // The flag comes from the record built out of records[0], so it is known before any
        // payload byte is read.
        if (record.getCompressed()) {
            record.setRectData(RectShortCodec.readRectShort(reader));
        } else {
            record.setRectData(RectFCodec.readRectF(reader));
        }
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusDrawEllipse record = TypeHelper.cast(baseRecord, EmfPlusDrawEllipse.class);
        // Testing the same flag as the read path means a written rectangle can be read back in the
        // same encoding.
        if (record.getCompressed()) {
            RectShortCodec.writeRectShort(record.getRectData(), writer);
        } else {
            RectFCodec.writeRectF(record.getRectData(), writer);
        }

    }

}
