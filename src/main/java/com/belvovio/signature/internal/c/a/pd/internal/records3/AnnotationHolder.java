/*
 * A ResourceTypes record that stamps type code 16392 on construction. It splits its 16-bit flags
 * word into three parts: bit 15, a seven-bit field in bits 8-14, and the low byte. It also carries
 * one integer and a StateBase reference, both stored as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.data.StateBase;

public final class AnnotationHolder extends ResourceTypes {
    private int intValue;
    private StateBase annotationData;

    public AnnotationHolder(PdfObjectBase header) {
        super(header);
        // Overwrites whatever type came with the header, so every instance reports 16392 after
        // construction.
        this.setType((short) 16392);
    }

    /**
     * Bit 15 lies outside the 8-14 mask, so setHighFlags never changes it.
     */
    public boolean isFlag15() {
        return hasFlag(15);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    /**
     * The mask 32512 keeps bits 8-14. For example, flags 0x8A05 & 0x7F00 gives 0x0A00, and
     * shifting right by 8 yields 10.
     */
    public byte getHighFlags() {
        return (byte) ((this.getFlags() & 32512) >> 8);
    }

    public void setHighFlags(byte value) {
        // Clears bits 8-14 and keeps bit 15 and the low byte; only the low seven bits of value go in.
        this.setFlags((short) (this.getFlags() & -32513));
        this.setFlags((short) (this.getFlags() | (short) ((value & 127) << 8 & '\uffff')));
    }

    /**
     * Covers bits 0-7 only, so it does not affect the seven-bit field above it.
     */
    public byte getLowFlags() {
        return getFlagsByte();
    }

    public void setLowFlags(byte value) {
        setFlagsByte(value);
    }

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int value) {
        this.intValue = value;
    }

    public StateBase getAnnotationData() {
        return this.annotationData;
    }

    public void setAnnotationData(StateBase value) {
        this.annotationData = value;
    }
}
