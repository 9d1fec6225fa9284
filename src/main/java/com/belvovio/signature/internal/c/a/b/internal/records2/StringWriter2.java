/*
 * Writes a FrameRecord as its header, then its frame through the matching PrimitiveWriters
 * overload, then its text through writeString, in that order.
 */
package com.belvovio.signature.internal.c.a.b.internal.records2;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.FrameRecord;
import com.belvovio.signature.internal.bundled.graphics.metafile.internal.records.Record;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class StringWriter2 extends ElementWriter {
    @Override
    public void write(Record record, BinaryWriter writer) {
        FrameRecord frameRecord = TypeHelper.castTo(record, FrameRecord.class);
        PrimitiveWriters.write(frameRecord, writer);
        PrimitiveWriters.write(frameRecord.frame, writer);
        // The text follows the frame directly; its encoding and any length marker come from
        // BinaryWriter.writeString.
        writer.writeString(frameRecord.text);
    }
}
