/*
 * Packs two 5-bit kind selectors and a flags value into one 16-bit word, and can turn the pair
 * into a ColorPattern. Bits 0-4 hold the first kind, bits 5-9 the second kind and bits 10-15 the
 * flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class IndexPair extends AbstractMlVisitor {
    private PatternSelector first = new PatternSelector();
    private PatternSelector second = new PatternSelector();
    private int flags;

    public PatternSelector getFirst() {
        return first;
    }

    public void setFirst(PatternSelector arg) {
        first = arg;
    }

    public PatternSelector getSecond() {
        return second;
    }

    public void setSecond(PatternSelector arg) {
        second = arg;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int arg) {
        flags = arg;
    }

    public boolean isSentinel() {
        // This matches the word with every bit set. Reading 0xFFFF gives kinds 31 and 31 and flags
        // 63, which is 0x3F.
        return first.getKind() == (byte)0x1F && second.getKind() == (byte)0x1F && (byte) flags == 0x3F;
    }

    @Override
    protected void read(BinaryReader i) {
        int value = i.readUInt16();
        getFirst().setKind((byte)(((value & 0xFFFF) & 0x1F)));
        getSecond().setKind((byte)((((value & 0xFFFF) >> 5) & 0x1F)));
        // After the 16-bit mask, a shift of 10 leaves at most six bits, so the flags range from 0
        // to 63.
        setFlags((((value & 0xFFFF) >> 10)));
    }

    public ColorPattern toColorPattern() {
        ColorPattern result = new ColorPattern();
        // Each selector builds its own colour record through createColors, and the flags become
        // the pattern's mode unchanged.
        result.setEndColor(getSecond().createColors());
        result.setStartColor(getFirst().createColors());
        result.setMode(getFlags());
        return result;
    }

    @Override
    protected void write(BinaryWriter2 o) {
        // Reverses read by placing the first kind at bit 0, the second at bit 5 and the flags at
        // bit 10. A pair read from 0x0421 (kinds 1 and 1, flags 1) writes back 0x0421.
        o.writeUInt16((((int)getFirst().getKind() & 0xFF) | ((int)getSecond().getKind() & 0xFF) << 5 | (((int)getFlags() & 0xFF) << 10)));
    }

}
