/*
 * Serializes an ArrayElement record after the shared header. It writes a label through QuadWriter,
 * then two unsigned 32-bit fields, then the long values, then the item entries, always in that
 * order.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ArrayElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class ArrayRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        ArrayElement element = (ArrayElement) record;
        (new QuadWriter()).write(writer, element.getLabel());
        // Masking with 4294967295L keeps only the low 32 bits, so an offset of -1 is written as
        // 4294967295.
        writer.writeUInt(element.getOffset6() & 4294967295L);
        writer.writeUInt(element.getLength() & 4294967295L);
        PrimitiveArrayWriter.writeLongs(writer, element.getValues());
        ObjectArrayWriter.writeEntries(writer, element.getItems());
        return true;
    }
}
