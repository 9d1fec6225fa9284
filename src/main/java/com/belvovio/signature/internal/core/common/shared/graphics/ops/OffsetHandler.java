/*
 * Reads and writes an OffsetRecord whose only payload is one 32-bit signed delta. Read wraps the
 * base record and fills the delta; write emits it back unchanged, so the record takes exactly four
 * bytes.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.OffsetRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class OffsetHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        OffsetRecord record = new OffsetRecord(recordHolder[0]);
        // The value is stored as read; negative deltas are kept, since nothing here checks the
        // range.
        record.setDelta(reader.readInt32());
        recordHolder[0] = record;
        return true;
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        // The record must be an OffsetRecord for the cast; its delta is written as four bytes.
        writer.writeInt(TypeUtils.cast(recordHolder, OffsetRecord.class).getDelta());
    }
}
