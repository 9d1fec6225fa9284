/*
 * Serializes a MetricRecord as eight values masked to their low 16 bits, from ascent through
 * spacing, followed by four flags written unmasked.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetricRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ShortRecordWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        MetricRecord item = (MetricRecord) record;

        writer.write(item.getAscent() & 0xFFFF);
        writer.write(item.getDescent() & 0xFFFF);
        writer.write(item.getLineGap() & 0xFFFF);
        writer.write(item.getCapHeight() & 0xFFFF);
        writer.write(item.getXHeight() & 0xFFFF);
        writer.write(item.getWeight() & 0xFFFF);
        writer.write(item.getSlant() & 0xFFFF);
        writer.write(item.getSpacing() & 0xFFFF);
        // The flags skip the 0xFFFF mask, so their written form depends only on their getter types
        // and the write overloads those types select.
        writer.write(item.getFlagA());
        writer.write(item.getFlagB());
        writer.write(item.getFlagC());
        writer.write(item.getFlagD());
    }
}
