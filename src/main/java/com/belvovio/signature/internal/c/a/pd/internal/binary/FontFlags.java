/*
 * Holds one flag byte that is read from a binary stream with only its low five bits kept, and
 * written back as stored through the visitor read/write hooks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FontFlags extends AbstractMlVisitor {
    private byte value;

    public byte getValue() {
        return value;
    }

    public void setValue(byte value) {
        this.value = value;
    }

    @Override
    protected void read(BinaryReader reader) {
        // Masks off the top three bits, so an input byte of 0xE5 is stored as 0x05.
        value = (byte) (reader.readByte() & 0xFF & 0x1F);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        writer.write(value);
    }
}
