/*
 * Extended atom of type 0x039F whose value carries flags in bits 0, 1 and 2, each set or cleared
 * by its own setter. Each setter masks the value to its low 32 bits before changing the bit, so
 * any bits above 31 are dropped on every write.
 */
package com.belvovio.signature.internal.ppt.records;

public class FlagsExtAtom extends ExtendedAtomRecord {
    public FlagsExtAtom(long value) {
        super(0x039F, false, value);
    }

    /**
     * Clears bits 0 to 2 on a value that starts at zero, so a default instance holds 0.
     */
    public FlagsExtAtom() {
        super(0x039F, false, 0L);

        this.setFlagBit0Ext(false);

        this.setFlagBit1(false);
        this.setFlagBit2(false);
    }

    public boolean isFlagBit0() {
        return (this.getValue() & 0x00000001) == 0x00000001;
    }

    public void setFlagBit0Ext(boolean value) {
        // For example, a value of 0x6 with true gives 0x7. With false, ~0x1 widened to long clears
        // bit 0 alone.
        this.setValue(value ? this.getValue() & 0xffffffffL | 0x00000001 : this.getValue() & 0xffffffffL & ~ 0x00000001);
    }

    public void setFlagBit1(boolean value) {
        this.setValue(value ? this.getValue() & 0xffffffffL | 0x00000002 : this.getValue() & 0xffffffffL & ~ 0x00000002);
    }

    public void setFlagBit2(boolean value) {
        this.setValue(value ? this.getValue() & 0xffffffffL | 0x00000004 : this.getValue() & 0xffffffffL & ~ 0x00000004);
    }
}
