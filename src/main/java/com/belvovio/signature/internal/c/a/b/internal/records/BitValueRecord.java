/*
 * Bit record that packs a 7-bit value into bits 1-7 of the second word and exposes a flag through
 * the inherited bit index 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class BitValueRecord extends AbstractBitBase {
    public BitValueRecord(Register register) {
        super(register);
    }

    // The value is kept in bits 1-7 of the second word.
    public final byte getValue() {
        // The 0xfe mask excludes bit 0, so a second word of 0x000B gives 0x0A shifted right once,
        // which is 5.
        return (byte) ((getSecond() & 0xfe) >> 1);
    }

    public final void setValue(byte value) {
        // The mask ~0xfe clears only bits 1-7, so bit 0 and bits 8 and up keep their values across
        // a write.
        setSecond((short) (getSecond() & ~0xfe));
        // The value is shifted left one place before the OR, so 5 becomes 0x0A and lands in bits
        // 1-3.
        setSecond((short) (getSecond() |
                TypeHelper.castToInt(Byte.valueOf((byte) (TypeHelper.castToInt(Byte.valueOf(value), 6) << 1)),
                        6)));
    }

    public final boolean isFlag0() {
        return isBitSet(0);
    }

    public final void setFlag0(boolean value) {
        setBit(0, value);
    }
}
