/*
 * Serializes a LongTriple record as its first, second and third values in that order, each masked
 * to its unsigned 32-bit value in a long before writing.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongTriple;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TripleWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        LongTriple item = (LongTriple) record;

        writer.write(item.getFirst() & 0xFFFFFFFFL);
        writer.write(item.getSecond() & 0xFFFFFFFFL);
        writer.write(item.getThird() & 0xFFFFFFFFL);
    }
}
