/*
 * Writes a UnicodeExtendedHeader in the same layout as the ANSI variant. Four unsigned 32-bit
 * fields come first, then the colour table through MatrixWriter, then three signed ints, and
 * finally an optional label in the Unicode encoding.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordwriters2;

import com.belvovio.signature.internal.c.a.s.internal.records.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.UnicodeExtendedHeader;
import com.belvovio.signature.internal.c.a.s.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.streams.RecordStreamWriter;

public class ExtendedRecordWriter extends RecordWriter {

    public void write(RecordStreamWriter writer, MetafileRecord entry) {
        UnicodeExtendedHeader header = (UnicodeExtendedHeader) entry;
        writer.write(header.getSignature() & 0xFFFFFFFFL);
        writer.write(header.getVersion() & 0xFFFFFFFFL);
        writer.write(header.getFlags() & 0xFFFFFFFFL);
        writer.write(header.getColorCount() & 0xFFFFFFFFL);
        (new MatrixWriter()).write(writer, header.getColorTable());
        writer.writeInt(header.getPlanes());
        writer.writeInt(header.getBitsPerPixel());
        writer.writeInt(header.getCompression());
        // The number of label bytes depends on the Unicode encoding rather than on the character
        // count. A null or empty label writes nothing.
        if (!StringHelper.isNullOrEmpty(header.getLabel())) {
            writer.write(TextEncoding.getUnicode().getBytes(header.getLabel()));
        }
    }
}
