/*
 * Packs sub-fields into one int: bit 0 is the enabled flag, bits 2 to 7 an index and bits 8 to 15
 * a pair of nibbles.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

public final class FlagsField extends FlagsBase {

    private int flags;

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public boolean isEnabled() {
        return (flags & 0x01) == 0x01;
    }

    public void setEnabled(boolean value) {
        if (value)
            this.flags |= 0x01;
        else
            this.flags &= 0xfffe;
    }

    public byte getIndex() {
        // Reads bits 2 to 7, so results run from 0 to 63; flags 0x34 gives 13.
        return (byte) ((this.flags & 0xfc) >> 2);
    }

    public void setIndex(byte value) {
        // Only the low six bits of the byte survive the shift and mask: 70 (0x46) is stored as
        // 0x18 and reads back as 6, and -1 reads back as 63.
        int tmpFlags = (int) value & 255;
        this.flags &= ~0xfc;
        this.flags |= tmpFlags << 2 & 0xfc;
    }

    public NibblePair getColorRef() {
        // The upper nibble of the byte becomes high and the lower nibble low. Flags 0x3A00 gives
        // low 0xA and high 3.
        int value = this.flags >> 8 & 0xff;
        NibblePair t = new NibblePair();
        t.setLow(value & 0x0f);
        t.setHigh(value >> 4 & 0x0f);
        return t;
    }

    public void setColorRef(NibblePair value) {
        int c = value.getHigh() << 4 | value.getLow();
        this.flags &= 0x7fff00ff;
        this.flags |= c << 8;
    }
}
