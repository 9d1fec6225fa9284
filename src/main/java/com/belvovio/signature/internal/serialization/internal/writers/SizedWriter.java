/*
 * Serializes a BrushObject as its brush style, cut to its low 16 bits and widened to long, then
 * its color through PointSerializer, then its hatch masked to an unsigned 32-bit value.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.BrushObject;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;

public class SizedWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        BrushObject item = (BrushObject) record;

        writer.write((long) (item.getBrushStyle() & 0xFFFF));
        new PointSerializer().write(writer, item.getColorRef());
        writer.write(item.getBrushHatch() & 0xFFFFFFFFL);
    }
}
