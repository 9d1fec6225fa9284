/*
 * Reads and writes a ScaleRecord whose only payload is one 32-bit float scale. Read wraps the base
 * record and fills the scale; write emits it back, so the record takes four payload bytes.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ScaleRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ScaleHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        ScaleRecord record = new ScaleRecord(recordHolder[0]);
        // The float is stored as read; zero, negative and NaN values are not filtered here.
        record.setScale(reader.readSingle());
        recordHolder[0] = record;
        return true;
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        // The record must be a ScaleRecord for the cast; the scale is written as four bytes.
        writer.writeFloat(TypeUtils.cast(recordHolder, ScaleRecord.class).getScale());
    }
}
