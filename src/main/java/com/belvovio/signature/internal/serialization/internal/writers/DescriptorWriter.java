/*
 * Serializes an EmfLogPen2 record as its style, masked to an unsigned 32-bit value, then its brush
 * through SizeWriter and its color through PointSerializer, in that order. Any other record type
 * fails the cast with a ClassCastException.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfLogPen2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;

public class DescriptorWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        EmfLogPen2 item = (EmfLogPen2) record;

        writer.write(item.getStyle() & 0xFFFFFFFFL);
        new SizeWriter().write(writer, item.getBrush());
        new PointSerializer().write(writer, item.getColor());
    }
}
