/*
 * Packs several values into one integer: bit 0 is an enabled switch, bits 2 to 7 hold a six-bit
 * code, and bits 8 to 15 hold two four-bit halves exchanged with a Nibbles object.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Flags extends PathExecutor {
    private int flags;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final boolean isEnabled() {
        return (flags & 0x1) == 0x1;
    }

    public final void setEnabled(boolean value) {
        if (value) {
            flags |= 1;
        } else {
            setFlags(getFlags() & 0xfffe);
        }
    }

    // bits 2..7
    public final byte getCode() {
        // Example: flags 0x54 masks to 0x54 and shifts down to 21.
        return (byte) ((flags & 0xfc) >> 2);
    }

    public final void setCode(byte value) {
        int tmp = TypeHelper.convertToInt(Byte.valueOf(value), 6) << 2;
        // Clears the old code bits first so the OR below cannot mix old and new bits.
        flags &= (~0xfc);
        flags |= tmp & 0xfc;
    }

    // bits 8..15
    public final Nibbles toNibbles() {
        // Example: flags 0x3A00 gives packed 0x3A, so high is 3 and low is 10.
        int packed = (flags >> 8) & 0xff;
        Nibbles nibbles = new Nibbles();
        int high = (packed >> 4) & 0xf;
        nibbles.setLow(packed & 0xf);
        nibbles.setHigh(high);
        return nibbles;
    }

    public final void packNibbles(Nibbles value) {
        // Places high in bits 12 to 15 and low in bits 8 to 11; the mask below clears bits 8 to 15
        // of flags before the OR so the old halves do not mix in.
        int tmp = (value.getHigh() << 4) | value.getLow();
        tmp <<= 8;
        flags &= 0x7fff00ff;
        flags |= tmp;
    }
}
