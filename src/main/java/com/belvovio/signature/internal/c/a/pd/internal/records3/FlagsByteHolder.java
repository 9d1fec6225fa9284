/*
 * A PdfVisitor record with one integer that exposes the low byte and bit 15 of the inherited flags
 * word. Neither accessor changes the bits used by the other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

public final class FlagsByteHolder extends PdfVisitor {
    private int intValue;

    public FlagsByteHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    public boolean isFlag15() {
        return hasFlag(15);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    public byte getByteValue() {
        return getFlagsByte();
    }

    public void setByteValue(byte value) {
        setFlagsByte(value);
    }

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int value) {
        this.intValue = value;
    }
}
