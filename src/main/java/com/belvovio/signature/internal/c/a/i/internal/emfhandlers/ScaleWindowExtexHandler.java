/*
 * Maps a window-extent scaling record to and from EmfScaleWindowExtex. The body is four ints
 * forming two ratios, xNum over xDenom and yNum over yDenom. read stores them unchanged, and write
 * emits them in the same sequence.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.bundled.imaging.core.fileformats.emf.emf.records.EmfScaleWindowExtex;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.bundled.imaging.core.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.bundled.imaging.core.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ScaleWindowExtexHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] parts, BinaryReader reader, EmfReadContext context)
    {
        EmfScaleWindowExtex record = new EmfScaleWindowExtex(parts[0]);
        // The four ints are taken in stream order into xNum, xDenom, yNum and yDenom, and no
        // value, including a zero denominator, is checked here.
        record.setXNum(reader.readInt());
        record.setXDenom(reader.readInt());
        record.setYNum(reader.readInt());
        record.setYDenom(reader.readInt());
        // Putting the typed record back into parts[0] is how read returns it; true signals it was
        // parsed.
        parts[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext context)
    {
        // The write order must match read's, because the body is a plain sequence of four 4-byte
        // ints with no field tags.
        EmfScaleWindowExtex ellipse = TypeHelper.cast(record, EmfScaleWindowExtex.class);
        writer.writeInt(ellipse.getXNum());
        writer.writeInt(ellipse.getXDenom());
        writer.writeInt(ellipse.getYNum());
        writer.writeInt(ellipse.getYDenom());
    }
}
