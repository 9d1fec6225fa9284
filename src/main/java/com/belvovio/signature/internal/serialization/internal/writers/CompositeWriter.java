/*
 * Serializes a SegmentList by writing its header through ImageInfoWriter and then passing its
 * items to ObjectArrayWriter.writeBlocks, so the header always comes before the items in the
 * output.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.serialization5.ObjectArrayWriter;

public class CompositeWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        SegmentList item = (SegmentList) record;

        new ImageInfoWriter().write(writer, item.getHeader());
        ObjectArrayWriter.writeBlocks(writer, item.getItems());
    }
}
