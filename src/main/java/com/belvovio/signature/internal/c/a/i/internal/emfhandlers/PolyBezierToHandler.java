/*
 * Handles a record of bounds plus a counted list of 32-bit points, read and written through
 * IntPointIo. When writing, the count comes from the array length rather than a stored value, so
 * it always matches the points written.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPolyBezierTo;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.IntPointIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class PolyBezierToHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfPolyBezierTo record = new EmfPolyBezierTo(result[0]);

        record.setBounds(RectangleIo.readRectangle(reader));
        // The count is read first, because Java evaluates arguments left to right, and then sizes
        // the IntPointIo read.
        record.setAPoints(IntPointIo.readPoints(reader.readInt32(), reader));

        result[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        final EmfPolyBezierTo emfPolyBezierTo = TypeHelper.<EmfPolyBezierTo>cast(record, EmfPolyBezierTo.class);

        RectangleIo.writeRectangle(writer, emfPolyBezierTo.getBounds());
        // Writing the length ahead of the points keeps the layout that read expects.
        writer.writeInt32(emfPolyBezierTo.getAPoints().length);
        IntPointIo.writePoints(writer, emfPolyBezierTo.getAPoints());
    }
}
