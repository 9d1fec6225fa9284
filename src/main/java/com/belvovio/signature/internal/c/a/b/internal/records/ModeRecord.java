/*
 * Mode record that stores its enabled flag in bit 15 and its mode in the low byte of the register.
 * The size is a plain int field outside the register.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class ModeRecord extends AbstractFlagRecord {
    public ModeRecord(Register registers) {
        super(registers);
    }

    public final boolean isEnabled() {
        return isBitSet(15);
    }

    public final void setEnabled(boolean value) {
        setBit(15, value);
    }

    /**
     * The mode uses the low byte, so it never overlaps the enabled flag in bit 15.
     */
    public final byte getMode() {
        return getLowByteValue();
    }

    public final void setMode(byte value) {
        setLowByteValue(value);
    }

    private int size;

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }
}
