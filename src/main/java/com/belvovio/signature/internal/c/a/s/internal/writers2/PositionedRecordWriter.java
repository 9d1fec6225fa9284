/*
 * Writes a MetricsElement: the header, the label via QuadWriter, six signed ints, six unsigned
 * 32-bit values, and then a body. RecordData is built from the record's start position and several
 * of those fields, and it writes that body from the element's meta object.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.MetricsElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

public class PositionedRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        // Taken before writeHeader, so it is the offset of the record's first byte.
        long position = writer.getStream().getPosition();
        writeHeader(record1, writer);
        MetricsElement element = (MetricsElement) record1;
        new QuadWriter().write(writer, element.getLabel());
        writer.writeInt(element.getLeft());
        writer.writeInt(element.getTop());
        writer.writeInt(element.getRight());
        writer.writeInt(element.getBottom());
        writer.writeInt(element.getMargin());
        writer.writeInt(element.getPadding());
        writer.writeUInt(element.getStart() & 4294967295L);
        writer.writeUInt(element.getEnd() & 4294967295L);
        writer.writeUInt(element.getDelay() & 4294967295L);
        writer.writeUInt(element.getInterval() & 4294967295L);
        writer.writeUInt(element.getPeriod() & 4294967295L);
        writer.writeUInt(element.getDuration() & 4294967295L);
        RecordData recordData = new RecordData(position, element.getSize(), element.getStart(),
                element.getEnd(), element.getDelay(), element.getInterval(),
                (int) (element.getPeriod() & 65535L));
        // getMeta() must return a CopyableRecord, or this cast throws ClassCastException after all
        // the fixed fields are already written.
        recordData.writeRecordBody(writer, (CopyableRecord) element.getMeta());
        return true;
    }
}
