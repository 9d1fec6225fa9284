/*
 * Writes each element of an ArrayRecord as four values in element order: X, Y, width and size. The
 * record's compressed flag sets one width for all elements. The byte casts select the byte
 * overload of write, and the short casts select the short overload.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.metafile.records7.ArrayRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class EntryArraySerializer extends RecordWriter {
    @Override
    public void writeBody(RecordBase3 recordBase3, Stream2 stream) {
        // Any other record type fails this cast with ClassCastException.
        ArrayRecord arrayRecord = (ArrayRecord) recordBase3;
        BinaryWriter bw = new BinaryWriter(stream);

        // Compressed elements are written as bytes, otherwise as shorts
        if (arrayRecord.isCompressed()) {
            for (Rectangle2 record : arrayRecord.getElements()) {
                // The byte cast keeps only the low 8 bits, so a coordinate of 300 is written as
                // 44.
                bw.write((byte) record.getX());
                bw.write((byte) record.getY());
                bw.write((byte) record.getWidth());
                bw.write((byte) record.getSize());
            }
        } else {
            for (Rectangle2 record : arrayRecord.getElements()) {
                // The short cast keeps the low 16 bits, so 70000 becomes 4464.
                bw.write((short) record.getX());
                bw.write((short) record.getY());
                bw.write((short) record.getWidth());
                bw.write((short) record.getSize());
            }
        }
    }
}
