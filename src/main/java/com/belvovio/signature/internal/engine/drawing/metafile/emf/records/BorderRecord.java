/*
 * Exposes parts of the flag word as a border's enable bit, high bits and pattern byte, and holds a
 * style number and a pen that callers set.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

import com.belvovio.signature.internal.metafile.records2.BoundedRecord;

public class BorderRecord extends ExtendedRecord2 {
    private int style;
    private BoundedRecord pen;

    public BorderRecord(Record source) {
        super(source);
    }

    public final boolean isEnabled() {
        // Bit 15 (mask 0x8000) is the one bit that getHighFlags leaves out.
        return hasFlag(0x0F);
    }


    // bits 8 to 14 of the flags
    public final byte getHighFlags() {
        // Flags 0xFF05 give 0x7F, because bit 15 is masked away before the shift.
        return (byte) ((this.getFlags() & (0x7f00)) >> 8);
    }

    public final byte getPattern() {
        // Returns the low eight bits of the flags as a byte.
        return getFlagByte();
    }

    public final int getStyle() {
        return style;
    }

    public final void setStyle(int value) {
        style = value;
    }

    public final BoundedRecord getPen() {
        return pen;
    }

    public final void setPen(BoundedRecord value) {
        pen = value;
    }
}
