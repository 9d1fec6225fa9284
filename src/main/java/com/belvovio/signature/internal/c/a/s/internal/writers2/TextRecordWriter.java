/*
 * Writes a FontRecord2: the header, mode and style as signed ints, and left, top and right as
 * unsigned values. Two scales follow, converted with TypeHelper.toFixedPoint using the argument
 * 13, then the optional bounds and a final length field.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FontRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

public class TextRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record1, BinaryWriter writer) {
        writeHeader(record1, writer);
        FontRecord2 record = (FontRecord2) record1;
        writer.writeInt(record.getMode());
        writer.writeInt(record.getStyle());
        // getTop() is both a written field and, further down, the flag word whose bit 256 decides
        // whether bounds follow.
        writer.writeUInt(record.getLeft() & 4294967295L);
        writer.writeUInt(record.getTop() & 4294967295L);
        writer.writeUInt(record.getRight() & 4294967295L);
        writer.writeUInt(TypeHelper.toFixedPoint(Float.valueOf(record.getScaleX()), 13));
        writer.writeUInt(TypeHelper.toFixedPoint(Float.valueOf(record.getScaleY()), 13));
        // Bounds are written only when bit 256 of getTop() is clear, so the record length depends on
        // that bit.
        if ((record.getTop() & 256L) == 0) {
            (new QuadWriter()).write(writer, record.getBounds());
        }

        // Only the encoded length of the face name under Encoding2's default is written; this
        // method writes no face-name characters.
        writer.writeUInt(Encoding2.getDefault().encodedLength(record.getFaceName()));
        return true;
    }
}
