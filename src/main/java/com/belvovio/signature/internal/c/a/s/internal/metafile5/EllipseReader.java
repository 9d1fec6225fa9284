/*
 * Reads four readUInt32 values into a PenRecord as style, width, color and reserved.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PenRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class EllipseReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        PenRecord pen = new PenRecord();
        // The style is narrowed to int with a cast, which keeps only its low 32 bits.
        pen.setPenStyle((int) reader.readUInt32());
        pen.setWidth(reader.readUInt32());
        pen.setColor(reader.readUInt32());
        pen.setReserved(reader.readUInt32());
        return pen;
    }
}
