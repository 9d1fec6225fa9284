/*
 * Writes an AnsiExtendedHeader. Four unsigned 32-bit fields come first, then the encoding as nine
 * ints through MatrixWriter, then three signed ints, and finally the label as ANSI bytes when
 * there is one.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.AnsiExtendedHeader;
import com.belvovio.signature.internal.c.a.s.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class ExtendedHeaderWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        AnsiExtendedHeader header = (AnsiExtendedHeader) entry;
        // Each of these four values is masked into a long, so negative ints are written as their
        // unsigned 32-bit value.
        writer.write((header.getSignature() & 0xFFFFFFFFL));
        writer.write((header.getVersion() & 0xFFFFFFFFL));
        writer.write((header.getFileSize() & 0xFFFFFFFFL));
        writer.write((header.getUnitCount() & 0xFFFFFFFFL));
        (new MatrixWriter()).write(writer, header.getEncoding());
        writer.writeInt(header.getColumns());
        writer.writeInt(header.getRows());
        writer.writeInt(header.getDepth());
        // A null or empty label writes nothing. No length prefix or terminator is written here, so
        // the label bytes are the last thing in the record.
        if (!StringHelper.isNullOrEmpty(header.getLabel())) {
            writer.write(TextEncoding.getAnsi().getBytes(header.getLabel()));
        }
    }
}
