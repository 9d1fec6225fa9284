/*
 * Reads an unsigned 16-bit value and hands it to decode; write writes whatever encode returns.
 * Subclasses define the bit layout, and the two here are told apart by the low bit: it is clear
 * for PrmPair and set for PrmSingle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public abstract class PrmBase extends AbstractMlVisitor {

    protected abstract int encode();

    protected abstract void decode(int val);

    @Override
    protected void read(BinaryReader reader) {
        int val = ByteUtils.readUInt16(reader);
        decode(val);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        int val = encode();
        ByteUtils.writeUInt16(writer, val);
    }
}
