/*
 * Writes a HeaderRecord: the header, the box via QuadWriter, then a flags field that also decides
 * whether the item entries are written.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.HeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class CountedRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        writeHeader(record1, writer);
        HeaderRecord header = (HeaderRecord) record1;
        new QuadWriter().write(writer, header.getBox());
        writer.writeUInt(header.getFlags() & 4294967295L);
        // Only a flags value of zero skips the entries. Any other bit pattern, including a
        // negative int, becomes a positive unsigned value and passes the test.
        if ((header.getFlags() & 4294967295L) > 0L) {
            ObjectArrayWriter.writeEntries(writer, header.getItems());
        }

        return true;
    }
}
