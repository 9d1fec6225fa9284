/*
 * Reads and writes a TextStyleRecord made of a handle followed by three 32-bit integers: flags,
 * weight and extent. Read and write use the same order, and write also resets the shared counter
 * after the record is emitted.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.binary.HandleIo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.TextStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class TextStyleHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        TextStyleRecord record = new TextStyleRecord(recordHolder[0]);
        // The handle is decoded first by HandleIo, and the three integers follow it directly in
        // the stream.
        record.setStyle(HandleIo.readHandle(reader));
        // These three four-byte reads must stay in this order, because write emits flags, weight
        // and extent in the same sequence.
        record.setFlags(reader.readInt32());
        record.setWeight(reader.readInt32());
        record.setExtent(reader.readInt32());
        recordHolder[0] = record;
        return true;
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        TextStyleRecord record = TypeUtils.cast(recordHolder, TextStyleRecord.class);
        HandleIo.writeHandle(record.getStyle(), writer);
        writer.writeInt(record.getFlags());
        writer.writeInt(record.getWeight());
        writer.writeInt(record.getExtent());
        // After the fields are written, the counter's count is set to zero, so any value built up
        // in it before this record is discarded.
        counter.count = 0;
    }
}
