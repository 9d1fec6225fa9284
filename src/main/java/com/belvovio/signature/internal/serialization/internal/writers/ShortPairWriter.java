/*
 * Serializes an IntSextet record as two values through writeInt, then four values masked to their
 * low 16 bits. The masking turns a value of -1 into 65535 rather than sign-extending it.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IntSextet;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ShortPairWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        IntSextet item = (IntSextet) record;

        writer.writeInt(item.getFirst());
        writer.writeInt(item.getSecond());
        writer.write(item.getThird() & 0xFFFF);
        writer.write(item.getFourth() & 0xFFFF);
        writer.write(item.getFifth() & 0xFFFF);
        writer.write(item.getSixth() & 0xFFFF);
    }
}
