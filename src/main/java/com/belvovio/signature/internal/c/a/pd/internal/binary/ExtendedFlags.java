/*
 * Reads a nested FlagWord, then one more 16-bit word whose bits set sixteen boolean fields through
 * BitFields.testBit. None of these values has an accessor, and write throws
 * NotSupportedException3, so the class only consumes its part of the stream and keeps the results
 * privately.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class ExtendedFlags extends AbstractMlVisitor {
    /**
     * Created at construction and refilled in place by each read.
     */
    private FlagWord flagWord = new FlagWord();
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
    private boolean flag16;

    @Override
    protected void read(BinaryReader i) {
        // The nested word comes first in the stream, and swapping these two reads would give each
        // part the other's bytes.
        this.flagWord.readFrom(i);
        long bits = (long) i.readUInt16() & 65535L;
        this.flag1 = BitFields.testBit(bits, 0);
        this.flag2 = BitFields.testBit(bits, 0);
        this.flag3 = BitFields.testBit(bits, 0);
        this.flag4 = BitFields.testBit(bits, 0);
        this.flag5 = BitFields.testBit(bits, 0);
        this.flag6 = BitFields.testBit(bits, 0);
        this.flag7 = BitFields.testBit(bits, 0);
        this.flag8 = BitFields.testBit(bits, 0);
        this.flag9 = BitFields.testBit(bits, 0);
        this.flag10 = BitFields.testBit(bits, 0);
        this.flag11 = BitFields.testBit(bits, 0);
        this.flag12 = BitFields.testBit(bits, 0);
        this.flag13 = BitFields.testBit(bits, 0);
        this.flag14 = BitFields.testBit(bits, 0);
        this.flag15 = BitFields.testBit(bits, 0);
        this.flag16 = BitFields.testBit(bits, 0);
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        // Serialization is unsupported for this record.
        throw new NotSupportedException3();
    }
}
