/*
 * Encodes a world-transform translation record as two floats, the x offset followed by the y
 * offset. readRecords wraps records[0] in an EmfPlusTranslateWorldTransform, reads both values and
 * stores the typed record back in the slot. applyDefaults casts the record and writes the two
 * values in the same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusTranslateWorldTransform;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class TranslateWorldTransformCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusTranslateWorldTransform record = new EmfPlusTranslateWorldTransform(records[0]);

        record.setDx(reader.readFloat());
        record.setDy(reader.readFloat());
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusTranslateWorldTransform record = TypeHelper.cast(baseRecord, EmfPlusTranslateWorldTransform.class);

        // The order must match readRecords, because writing dy first would swap the axes on the
        // next read.
        writer.writeFloat(record.getDx());
        writer.writeFloat(record.getDy());

    }

}
