/*
 * Splits one 16-bit word into sixteen booleans, flag N taking bit N through BitFields.testBit. The
 * class has no accessors, and write throws NotSupportedException3, so it serves only to consume
 * and hold one packed word inside larger records.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class FlagWord extends AbstractMlVisitor {
    private boolean flag0;
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    private boolean flag4;
    private boolean flag5;
    private boolean flag6;
    private boolean flag7;
    private boolean flag8;
    private boolean flag9;
    private boolean flag10;
    private boolean flag11;
    private boolean flag12;
    private boolean flag13;
    private boolean flag14;
    private boolean flag15;

    @Override
    protected void read(BinaryReader i) {
        // Example: 0x8001 sets flag0 and flag15 and clears the other fourteen; masking to 65535
        // keeps the word unsigned.
        long bits = (long) i.readUInt16() & 65535L;
        this.flag0 = BitFields.testBit(bits, 0);
        this.flag1 = BitFields.testBit(bits, 1);
        this.flag2 = BitFields.testBit(bits, 2);
        this.flag3 = BitFields.testBit(bits, 3);
        this.flag4 = BitFields.testBit(bits, 4);
        this.flag5 = BitFields.testBit(bits, 5);
        this.flag6 = BitFields.testBit(bits, 6);
        this.flag7 = BitFields.testBit(bits, 7);
        this.flag8 = BitFields.testBit(bits, 8);
        this.flag9 = BitFields.testBit(bits, 9);
        this.flag10 = BitFields.testBit(bits, 10);
        this.flag11 = BitFields.testBit(bits, 11);
        this.flag12 = BitFields.testBit(bits, 12);
        this.flag13 = BitFields.testBit(bits, 13);
        this.flag14 = BitFields.testBit(bits, 14);
        this.flag15 = BitFields.testBit(bits, 15);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        throw new NotSupportedException3();
    }
}
