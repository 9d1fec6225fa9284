/*
 * Reads a MatrixRecord: a 32-bit count, two single-precision sizes, then one rectangle whose
 * reader is chosen by isStroked(). A copy of that rectangle is passed to copyStyleTo, and the
 * record replaces slot 0.
 */
package com.belvovio.signature.internal.filters;

import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.BoundsReader;
import com.belvovio.signature.internal.c.a.b.internal.emfplusparsers.ColorPaletteReader;
import com.belvovio.signature.internal.c.a.b.internal.metafile4.RecordTypeHandler;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.records.MatrixRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;

public class ValueAssigner extends RecordTypeHandler {
    @Override
    public boolean readRecords(Register[] records, AsyncStream stream) {
        MatrixRecord obj = new MatrixRecord(records[0]);
        BinaryReader sr = new BinaryReader(stream);

        obj.setCount(sr.readInt32());
        obj.setWidth(sr.readSingle());
        obj.setHeight(sr.readSingle());

        // When isStroked() is true the rectangle comes from BoundsReader.readColor, otherwise from
        // ColorPaletteReader.readColorPalette; in both cases a copy, not the reader's result, is
        // passed on.
        if (obj.isStroked())
            obj.copyStyleTo(BoundsReader.readColor(sr).copy());
        else
            obj.copyStyleTo(ColorPaletteReader.readColorPalette(sr).copy());

        records[0] = obj;
        return true;
    }
}
