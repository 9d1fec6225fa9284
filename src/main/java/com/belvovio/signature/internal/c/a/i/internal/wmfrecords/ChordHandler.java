/*
 * Reads and writes the body of a chord record, which is two radial points followed by a bounding
 * rectangle, moving them between a WmfChord and the binary stream. Both directions reject any
 * object that is not a WmfChord with an ArgumentException before touching the stream. They use the
 * same field order, so a written record reads back into the same fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfChord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.lang.Type;
import com.belvovio.signature.internal.c.a.i.internal.runtime.Operators;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

/**
 * Represents a record handler for the chord meta file record.
 */
public class ChordHandler extends WmfRecordHandler {
    @Override
    public void readRecord(WmfObject obj, WmfBinaryReader reader, WmfRecord r) {
        // A null result from this cast, checked next, ends the read with an ArgumentException
        // naming this handler and the object's type.
        WmfChord chord = Operators.as(obj, WmfChord.class);
        if (chord == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't read object ", Type.getType(obj).getName()}));
        }
        // Radial2 is read before radial1, and the rectangle comes last; writeRecord must keep this
        // exact order.
        chord.setRadial2(reader.readPointYX());
        chord.setRadial1(reader.readPointYX());
        chord.setRectangle(reader.readRectangleFlipped());
    }

    @Override
     public void writeRecord(WmfObject obj, WmfWriter wmfWriter) {
        WmfChord chord = Operators.as(obj, WmfChord.class);
        if (chord == null) {
            throw new ArgumentException(
                    StringFormatter.concat(new String[]{Type.getType(this).getName(), " don't write object ", Type.getType(obj).getName()}));
        }
        // Mirrors the read order: radial2, then radial1, then the rectangle in its reversed
        // layout.
        wmfWriter.writePointYx(chord.getRadial2());
        wmfWriter.writePointYx(chord.getRadial1());
        wmfWriter.writeRectangleReversed(chord.getRectangle());
    }
}
