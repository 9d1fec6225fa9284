/*
 * Packs several small values into one int: bit 0 as a flag, a 6-bit type code, and two nibbles in
 * the second byte. Each accessor masks and shifts its own range, so setting one group leaves the
 * others unchanged. Bit 1 is read and written by no accessor here.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PackedFlagsRecord extends AbstractPayload {

    private int flags;

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int newLocal) {
        flags = newLocal;
    }

    public final boolean isLowBitSet() {
        // For example, flags 0xA5 has bit 0 set, so this returns true.
        return (flags & 1) == 1;
    }

    /**
     * Setting ORs in bit 0. Clearing goes through setFlags with a mask whose bit 0 is zero.
     */
    public final void setLowBit(boolean newLocal) {
        if (newLocal) {
            flags |= 1;
        } else {
            setFlags(getFlags() & 0xfffe);
        }
    }

    // Bits 2..7 hold the type code.
    public final byte getTypeCode() {
        // For example, flags 0xA5 masked with 0xFC gives 0xA4, and shifting right by 2 gives 41.
        return (byte) ((flags & 0xfc) >> 2);
    }

    public final void setTypeCode(byte newLocal) {
        int tempPackedInt = TypeHelper.bitsToInt(newLocal, 6);
        // The old bits 2..7 are cleared first, and masking the shifted value keeps it from
        // spilling into bit 0, bit 1 or bits 8 and up.
        flags &= ~0xfc;
        flags |= (tempPackedInt << 2) & 0xfc;
    }

    // Bits 8..15 hold two nibbles.
    public final PackedNibbles getPackedInfo() {
        // For example, flags 0x3C00 gives a byte of 0x3C, a low nibble of 12 and a high nibble of
        // 3.
        int value = (flags >> 8) & 0xff;
        PackedNibbles nibbles = new PackedNibbles();
        nibbles.setLowNibble(value & 0x0f);
        nibbles.setHighNibble((value >> 4) & 0x0f);
        return nibbles;
    }

    public final void setPackedInfo(PackedNibbles newLocal) {
        // Zeroes bits 8..15 so the old nibbles cannot combine with the new ones. The new byte is
        // not masked, so each nibble must lie in 0..15 or it spills into higher bits.
        flags &= 0x7fff00ff;
        flags |= ((newLocal.getHighNibble() << 4) | newLocal.getLowNibble()) << 8;
    }
}
