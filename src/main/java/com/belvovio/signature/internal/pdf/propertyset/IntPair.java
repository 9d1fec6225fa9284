/*
 * Holds two ints and reads or writes them as two consecutive 32-bit values, first then second.
 */
package com.belvovio.signature.internal.pdf.propertyset;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class IntPair {
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Field order here must match write, or pairs read back swapped.
     */
    public IntPair(BinaryReader reader) {
        first = reader.readInt32();
        second = reader.readInt32();
    }

    public void write(BinaryWriter2 writer) {
        writer.writeInt32(first);
        writer.writeInt32(second);
    }

    public int first;
    public int second;
}
