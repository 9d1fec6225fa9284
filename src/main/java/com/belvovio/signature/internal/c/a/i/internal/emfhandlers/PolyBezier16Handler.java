/*
 * Reads and writes a record made of bounds followed by a counted list of 16-bit points, through
 * ShortPointIo. Writing takes the count from the array length rather than from a stored field, so
 * the count written and the points written cannot disagree.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezier16;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.wmf.io.ShortPointIo;

public class PolyBezier16Handler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfPolyBezier16 record = new EmfPolyBezier16(result[0]);

        record.setBounds(RectangleIo.readRectangle(reader));
        // Java evaluates arguments left to right, so the int32 count is consumed before
        // ShortPointIo starts reading points from the same reader.
        record.setAPoints(ShortPointIo.readShortPoints(reader.readInt32(), reader));

        result[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        final EmfPolyBezier16 emfPolyBezier16 = TypeHelper.<EmfPolyBezier16>cast(record, EmfPolyBezier16.class);

        RectangleIo.writeRectangle(writer, emfPolyBezier16.getBounds());
        // The count goes out before the points, mirroring the order that read expects.
        writer.writeInt32(emfPolyBezier16.getAPoints().length);
        ShortPointIo.writeShortPoints(writer, emfPolyBezier16.getAPoints());
    }
}
