/*
 * Header record that holds flags, width, height and a PackedVersionHeader beside its register. It
 * checks the register and the extra header against fixed values to decide whether the header is
 * valid.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.layout2.PackedVersionHeader;

public class HeaderRecord extends BaseRecord {
    private int flags;
    private int width;
    private int height;
    private PackedVersionHeader extra;

    public HeaderRecord(Register register) {
        super(register);
    }

    /**
     * Bit index 0 of the register is separate from bit 0 of the int flags field used by
     * isLowBitSet.
     */
    public final boolean isFlag0() {
        return isBitSet(0);
    }

    public final void setFlag0(boolean value) {
        setBit(0, value);
    }

    /**
     * Reads bit 0 of the flags field; the masked value is 0 or 1, so the greater-than-zero test
     * works as an equality test.
     */
    public final boolean isLowBitSet() {
        return ((getFlags() & 0x01) > 0);
    }

    public final void setLowBit(boolean value) {
        // Clearing before the conditional set makes false reset the bit; for example, flags 0x07
        // with false gives 0x06, and 0x06 with true gives 0x07.
        setFlags(getFlags() & ~0x01);
        if (value)
            setFlags(getFlags() | 0x01);
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final PackedVersionHeader getExtra() {
        return extra;
    }

    public final void setExtra(PackedVersionHeader value) {
        extra = value;
    }

    // Compares the record against a fixed set of expected header values.
    public final boolean isValidHeader() {
        // The && chain stops at the first mismatch, and the null check comes before getMagic, so a
        // record with no extra header returns false instead of throwing.
        return (getFirst() == 0x4001 && getDataSize() == 28 &&
                getLength() == 0x10 && getExtra() != null &&
                getExtra().getMagic() == 900097);
    }
}
