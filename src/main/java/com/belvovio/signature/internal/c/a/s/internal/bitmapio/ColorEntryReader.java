/*
 * Reads one color entry as three consecutive 32-bit integers, 12 bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.IntTripleRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

class ColorEntryReader
{
    /**
     * Reads a color.
     * @param reader The binary reader.
     * @return The color.
     */
    public static IntTripleRecord read(BinaryReader reader)
    {
        IntTripleRecord color = new IntTripleRecord();

        // The stream order is third, second, first, so the fields fill in reverse of their names.
        color.setThird(reader.readInt32());
        color.setSecond(IntReader.readInt(reader));
        color.setFirst(IntReader.readInt(reader));

        return color;
    }
}
