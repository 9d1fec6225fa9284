/*
 * Serializes an IdPair record as its major value and then its minor value, each masked to its
 * unsigned 32-bit value in a long before writing.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IdPair;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PairWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        IdPair item = (IdPair) record;

        writer.write(item.getMajor() & 0xFFFFFFFFL);
        writer.write(item.getMinor() & 0xFFFFFFFFL);
    }
}
