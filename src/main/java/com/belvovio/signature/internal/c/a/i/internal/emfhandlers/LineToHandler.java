/*
 * Maps a line-to record, whose body is a single point, to and from an EmfLineTo. read takes x then
 * y as two ints; write emits them in the same order, so a written record reads back unchanged.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfLineTo;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class LineToHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] parts, BinaryReader reader, EmfReadContext context)
    {
        EmfLineTo record = new EmfLineTo(parts[0]);
        // Java evaluates constructor arguments left to right, so the first int read becomes x and
        // the second y.
        record.setPoint(new Point(reader.readInt(), reader.readInt()));
        parts[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext context)
    {
        // write must emit exactly the 8 bytes that read consumes so the record round-trips.
        EmfLineTo ellipse = TypeHelper.cast(record, EmfLineTo.class);
        writer.writeInt(ellipse.getPoint().getX());
        writer.writeInt(ellipse.getPoint().getY());
    }
}
