/*
 * Bit-flag record of type 0x023F that exposes bits 1, 16 and 17 of its flag word.
 */
package com.belvovio.signature.internal.ppt.records;

public class StyleFlagsAtom extends BitFlags {
    public StyleFlagsAtom(long rawValue) {
        super(0x023F, false, rawValue);
    }

    public StyleFlagsAtom() {
        super(0x023F, false, 0L);
    }

    public final boolean isFlagBit17() {
        return (getFlags() & 0x00020000) == 0x00020000;
    }

    public final void setFlagBit17(boolean value) {
        // Each setter masks its result to 32 bits. ~(long)0x00020000 is all ones except bit 17, so
        // clearing touches no other bit; for example, 0x30002 cleared at bit 17 gives 0x10002.
        setFlags(value ? (getFlags() | 0x00020000) & 0xffffffffL : getFlags() & ~(long)0x00020000 & 0xffffffffL);
    }

    public final void setFlagBit16(boolean value) {
        setFlags(value ? (getFlags() | 0x00010000) & 0xffffffffL : getFlags() & ~(long)0x00010000 & 0xffffffffL);
    }

    public final boolean isFlagBit1() {
        return (getFlags() & 0x00000002) == 0x00000002;
    }

    public final void setFlagBit1(boolean value) {
        setFlags(value ? (getFlags() | 0x00000002) & 0xffffffffL : getFlags() & ~(long)0x00000002 & 0xffffffffL);
    }
}
