/*
 * Wraps one 32-bit integer: read keeps only the low 22 bits of the value it reads, while write
 * emits all 32 bits of the current value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class IntValue extends AbstractMlVisitor {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value1) {
        value = value1;
    }

    @Override
    protected void read(BinaryReader reader) {
        // Example: a stored 0xFFC00005 becomes 5, because the mask drops the top 10 bits.
        setValue(reader.readInt32() & 0x3fffff);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        writer.writeInt32(getValue());
    }
}
