/*
 * Serializes an EmfPen record, received through the EmfBrush parameter, as a fixed run of fields
 * followed by an optional list of style entries. Any other record type fails the cast with a
 * ClassCastException.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;

public class ArrayRecordWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        EmfPen item = (EmfPen) record;

        writer.write(item.getStyle() & 0xFFFFFFFFL);
        writer.write(item.getWidth() & 0xFFFFFFFFL);
        writer.write((long) (item.getBrushStyle() & 0xFFFF));
        new PointSerializer().write(writer, item.getBrush());
        writer.write(item.getColorRef() & 0xFFFFFFFFL);
        writer.write(item.getBrushHatch() & 0xFFFFFFFFL);

        // A null entry array writes nothing after the hatch, so the output then ends at the hatch;
        // an empty array gives the same result.
        if (item.getStyleEntries() != null)
        {
            for (long measurements : item.getStyleEntries())
            {
                writer.write(measurements & 0xFFFFFFFFL);
            }
        }
    }
}
