/*
 * A HeaderBase record that stamps type 16385 on construction. It keeps its own headerFlags word, a
 * data length, padding and a BorderData reference. isValidHeader checks all of these header values
 * together against fixed constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.data.BorderData;

public final class HeaderHolder extends HeaderBase {
    private int headerFlags;
    private int dataLength;
    private int padding;
    private BorderData borderData;

    public HeaderHolder(PdfObjectBase header) {
        super(header);
        // Replaces the header's type with the value that isValidHeader later requires.
        this.setType((short) 16385);
    }

    public boolean isFlag0() {
        return hasFlag(0);
    }

    public void setFlag0(boolean value) {
        setFlag(0, value);
    }

    /**
     * Tests bit 0 of headerFlags, not the inherited flags word read by isFlag0. The two bits are
     * independent.
     */
    public boolean hasDataFlag() {
        return (this.headerFlags & 1) > 0;
    }

    public void setDataFlag(boolean value) {
        // Bit 0 is cleared first, so passing false turns it off and passing true turns it back on.
        // All other bits of headerFlags are kept.
        this.headerFlags &= -2;
        if (value) {
            this.headerFlags |= 1;
        }
    }

    public int getHeaderFlags() {
        return this.headerFlags;
    }

    /**
     * Replaces the whole word, including the data bit that setDataFlag manages.
     */
    public void setHeaderFlags(int value) {
        this.headerFlags = value;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    public void setDataLength(int value) {
        this.dataLength = value;
    }

    public int getPadding() {
        return this.padding;
    }

    public void setPadding(int value) {
        this.padding = value;
    }

    public BorderData getBorderData() {
        return this.borderData;
    }

    public void setBorderData(BorderData value) {
        this.borderData = value;
    }

    /**
     * The && chain stops at the first failed check, so a null borderData makes this return false
     * instead of throwing. Every one of the five checks has to pass.
     */
    public boolean isValidHeader() {
        return this.getType() == 16385 && this.getSize() == 28 && this.getGeneration() == 16 && this.borderData != null && this.borderData.getSignature() == 900097;
    }
}
