/*
 * Reads a BitFields record immediately followed by an ExtendedFlags record, in that order. Only
 * the BitFields part is reachable through getFlags and setFlags, and write throws
 * NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class HeaderBlock extends AbstractMlVisitor {
    private BitFields flags = new BitFields();
    private ExtendedFlags extraFlags = new ExtendedFlags();

    public BitFields getFlags() {
        return this.flags;
    }

    public void setFlags(BitFields value) {
        this.flags = value;
    }

    @Override
    protected void read(BinaryReader i) {
        // setFlags replaces the object filled here, so it must not be null when read runs.
        this.getFlags().readFrom(i);
        this.extraFlags.readFrom(i);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        throw new NotSupportedException3();
    }
}
