/*
 * Serializes a LongPair record as its first value and then its second, each masked to its unsigned
 * 32-bit value in a long, so a value of -1 is written as 4294967295.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PointWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        LongPair item = (LongPair) record;

        writer.write(item.getFirst() & 0xFFFFFFFFL);
        writer.write(item.getSecond() & 0xFFFFFFFFL);
    }
}
