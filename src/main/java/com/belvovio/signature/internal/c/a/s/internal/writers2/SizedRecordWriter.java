/*
 * Serializes a BoundedPath after the common header. The count field itself decides whether points
 * are written, and the points go through writeEntries rather than writeRecords.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoundedPath;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;

/**
 * Writes the record's label, the point count and, when the count is positive, the points.
 */
public class SizedRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        BoundedPath headerDataElement = (BoundedPath) record;
        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, headerDataElement.getLabel());

        writer.writeUInt32(headerDataElement.getCount() & 0xffffffffL);

        // Because the comparison is unsigned, a count of 0 writes nothing after the count, while a
        // negative int such as -3 (4294967293) still calls writeEntries. The count is not compared
        // with the points array length.
        if ((headerDataElement.getCount() & 0xffffffffL) > 0L) {
            ObjectArrayWriter.writeEntries(writer, headerDataElement.getPoints());
        }

        return true;
    }
}
