/*
 * Converts an EMF poly-draw record with 16-bit points between its binary form and an EmfPolyDraw16
 * object. parse reads the bounds, one count, that many short points and then that many type bytes.
 * serialize writes the same fields in the same order. The static readAbTypes is shared with
 * PolyDrawCodec, so both poly-draw forms read their type bytes the same way.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyDraw16;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.wmf.io.ShortPointIo;

/// Reads or writes the EMF record EmrPolyDraw16.
public class PolyDraw16Codec extends RecordHandler {
    @Override
    public boolean parse(EmfRecord[] records, BinaryReader reader, EmfReadContext context) {
        // The generic record already in records[0] seeds the typed record, which later replaces it
        // in the same slot so the caller sees the parsed form; parse always returns true.
        EmfPolyDraw16 record = new EmfPolyDraw16(records[0]);

        record.setBounds(RectangleIo.readRectangle(reader));

        // One count sizes both the point array and the type-byte array, so the points must be read
        // before the types to keep the stream aligned.
        int count = reader.readInt();

        record.setAPoints(ShortPointIo.readShortPoints(count, reader));
        record.setAbTypes(readAbTypes(count, reader));

        records[0] = record;
        return true;
    }

    /**
     * Reads count raw bytes, one type byte per point; PolyDrawCodec calls it too.
     */
    public static byte[] readAbTypes(int count, BinaryReader reader) {
        return reader.readBytes(count);
    }

    @Override
    public void serialize(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfPolyDraw16 emrRecord = (EmfPolyDraw16) record;

        RectangleIo.writeRectangle(writer, emrRecord.getBounds());
        // The count written comes only from the point array, so getAbTypes must hold the same
        // number of bytes or parse would read back the wrong number of type bytes.
        writer.writeInt(emrRecord.getAPoints().length);
        ShortPointIo.writeShortPoints(writer, emrRecord.getAPoints());
        writer.writeBytes(emrRecord.getAbTypes());
    }
}
