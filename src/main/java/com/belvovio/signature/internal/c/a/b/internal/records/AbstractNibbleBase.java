/*
 * Base for records that pack a 4-bit value into bits 8-11 of the inherited second word, leaving
 * the other bits untouched.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class AbstractNibbleBase extends Register {
    protected AbstractNibbleBase(Register baseRegister) {
        super(baseRegister);
    }

    // The nibble is kept in bits 8-11 of the second word.
    final byte getNibbleField() {
        // Masking with 0xF00 then shifting gives 0-15; for example, a second word of 0x0A35 yields
        // 10.
        return (byte) ((getSecond() & 0xF00) >> 8);
    }

    /**
     * The nibble is written in two steps: clear the field, then OR in the new bits.
     */
    final void setNibbleField(byte nibble) {
        // Only the low four bits of the argument survive the 0x0F mask, so 0x1F is stored as 0xF.
        short xmask = (short) ((TypeHelper.castToInt(nibble, 6) & 0x0F) << 8);
        // Clearing bits 8-11 first stops old bits from merging with the new ones; for example,
        // 0x0A35 with nibble 3 becomes 0x0035, then 0x0335.
        setSecond((short) (getSecond() & ~0x0F00));
        setSecond((short) (getSecond() | xmask));
    }
}
