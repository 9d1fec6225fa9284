/*
 * Reads an EmfPen: style, width, a brush style cut to 16 bits, a brush color from
 * WmfBrushDataReader, a color value and a hatch value. The hatch value also serves as the count of
 * 32-bit style entries that follow it in the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import java.util.ArrayList;

import com.belvovio.signature.internal.bitmap3.ArgbColor;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.wmfrecords.WmfBrushDataReader;

public class PolyPolygonReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        EmfPen emfPen = new EmfPen();
        emfPen.setStyle(reader.readUInt32() & 0xFFFFFFFFL);
        emfPen.setWidth(reader.readUInt32());
        emfPen.setBrushStyle((int) (reader.readUInt32() & 0xffffL));
        emfPen.setBrush((ArgbColor) new WmfBrushDataReader().readRecord(reader));
        emfPen.setColorRef(reader.readUInt32());
        emfPen.setBrushHatch(reader.readUInt32());
        // For example, a hatch value of 3 causes three more readUInt32 values to be read as style
        // entries.
        long entryCount = emfPen.getBrushHatch() & 0xffffffffL;
        // With a count of zero, setStyleEntries is never called.
        if (entryCount > 0) {
            ArrayList<Long> entries = new ArrayList<Long>();
            for (long index = 0; index < entryCount; index++)
                entries.add((long) reader.readUInt32());
            // The boxed list is copied into a primitive long array of the same length.
            long[] styleEntries = new long[entries.size()];
            for (int index = 0; index < styleEntries.length; index++)
                styleEntries[index] = entries.get(index);
            emfPen.setStyleEntries(styleEntries);
        }
        return emfPen;
    }
}
