/*
 * Reads and writes a CounterRecord whose payload is one 32-bit integer count. Read wraps the base
 * record, fills the count from the stream and replaces the holder entry; write emits the same
 * integer, so the two match byte for byte.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.CounterRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class CounterHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        CounterRecord record = new CounterRecord(recordHolder[0]);
        // Takes exactly four bytes and stores the value as read, with no range check, so negative
        // counts pass through.
        record.setCount(reader.readInt32());
        recordHolder[0] = record;
        return true;
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        // The record must be a CounterRecord for the cast; its count is written back as four
        // bytes.
        writer.writeInt(TypeUtils.cast(recordHolder, CounterRecord.class).getCount());
    }
}
