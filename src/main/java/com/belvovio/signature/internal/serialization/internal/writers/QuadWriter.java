/*
 * Serializes a PenRecord as four values in order: pen style, width, color and reserved. Each is
 * masked to its unsigned 32-bit value in a long, and the reserved value is written as stored, not
 * forced to zero.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PenRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class QuadWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        PenRecord item = (PenRecord) record;

        writer.write(item.getPenStyle() & 0xFFFFFFFFL);
        writer.write(item.getWidth() & 0xFFFFFFFFL);
        writer.write(item.getColor() & 0xFFFFFFFFL);
        writer.write(item.getReserved() & 0xFFFFFFFFL);
    }
}
