/*
 * Packs a seven-bit value into bits 1-7 of the flags word and keeps bit 0 as a separate boolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

public final class ByteShiftHolder extends TextElementEnumerator {
    public ByteShiftHolder(PdfObjectBase header) {
        super(header);
    }

    /**
     * The mask 254 keeps bits 1-7, and the shift drops bit 0. For example, flags 0x0B gives 0x0A,
     * shifted right to 5.
     */
    public byte getShiftedByte() {
        return (byte) ((this.getFlags() & 254) >> 1);
    }

    public void setShiftedByte(byte value) {
        // -255 is 0xFF01 as a short, so this clears bits 1-7 while keeping bit 0 and the high byte
        // before the new value is OR-ed in.
        this.setFlags((short) (this.getFlags() & -255));
        this.setFlags((short) (this.getFlags() | (value & 255) << 1 & '\uffff'));
    }

    public boolean isFlag0() {
        return hasFlag(0);
    }

    public void setFlag0(boolean value) {
        setFlag(0, value);
    }
}
