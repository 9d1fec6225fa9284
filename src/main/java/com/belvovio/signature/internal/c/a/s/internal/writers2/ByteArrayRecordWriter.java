/*
 * Writes a PayloadElement: the header, the box via QuadWriter, then an unsigned 32-bit timestamp
 * that also decides whether the segments and payload bytes follow at all.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PayloadElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class ByteArrayRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        PayloadElement element = (PayloadElement) record;
        (new QuadWriter()).write(writer, element.getBox());
        writer.writeUInt(element.getTimestamp() & 4294967295L);
        // The same masked value gates the tail, so an int timestamp of -1 counts as 4294967295 and
        // the segments and payload are still written; only zero skips them.
        if ((element.getTimestamp() & 4294967295L) > 0L) {
            ObjectArrayWriter.writeEntries(writer, element.getSegments());
            byte[] payload = element.getPayload();
            byte[] bytes = payload;
            // The payload must be non-null whenever the gate passes, because reading its length
            // would otherwise throw NullPointerException.
            int count = payload.length;

            for (int index = 0; index < count; ++index) {
                byte value = bytes[index];
                writer.writeByte(value);
            }
        }

        return true;
    }
}
