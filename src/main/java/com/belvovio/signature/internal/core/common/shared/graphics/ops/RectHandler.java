/*
 * Reads and writes a RectRecord whose payload is only its left and top coordinates, as two 32-bit
 * floats. No width or height is read or written, so the payload is eight bytes in both directions.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.RectRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class RectHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        RectRecord record = new RectRecord(recordHolder[0]);
        // Left is read before top, and write keeps that order; reversing either side alone would
        // swap the two values.
        record.setLeft(reader.readSingle());
        record.setTop(reader.readSingle());
        recordHolder[0] = record;
        return true;
    }

    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
        RectRecord record = TypeUtils.cast(recordHolder, RectRecord.class);
        // The record must be a RectRecord for the cast; its left and top are written as two
        // floats, eight bytes in all.
        writer.writeFloat(record.getLeft());
        writer.writeFloat(record.getTop());
    }
}
