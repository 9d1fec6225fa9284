/*
 * Converts the payload of a begin-container record between the binary stream and a typed
 * EmfPlusBeginContainer. readRecords wraps the generic record in records[0] and fills it with a
 * destination rectangle, a source rectangle and a 32-bit stack index, then puts the typed record
 * back into the slot. applyDefaults writes the same three fields in the same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusBeginContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.emfplus.codec.RectFCodec;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class BeginContainerCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusBeginContainer record = new EmfPlusBeginContainer(records[0]);
        record.setDestRect(RectFCodec.readRectF(reader));
        record.setSrcRect(RectFCodec.readRectF(reader));
        record.setStackIndex(reader.readInt32());
        // Storing into slot 0 is how the caller receives the typed record; the method returns true
        // on its only path.
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
        EmfPlusBeginContainer record = TypeHelper.cast(baseRecord, EmfPlusBeginContainer.class);
        // The order must mirror readRecords exactly, destination before source before index,
        // because the stream carries no field tags.
        RectFCodec.writeRectF(record.getDestRect(), writer);
        RectFCodec.writeRectF(record.getSrcRect(), writer);
        writer.writeInt32(record.getStackIndex());
    }

}
