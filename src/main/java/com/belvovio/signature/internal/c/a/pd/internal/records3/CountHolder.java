/*
 * A PdfVisitor record that adds one integer count to the inherited flags word, exposing that
 * word's low byte and bit 15.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

public final class CountHolder extends PdfVisitor {
    private int count;

    public CountHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    /**
     * setByteValue rewrites only bits 0-7, so bit 15 read by isFlag15 survives it.
     */
    public byte getByteValue() {
        return getFlagsByte();
    }

    public void setByteValue(byte value) {
        setFlagsByte(value);
    }

    public boolean isFlag15() {
        return hasFlag(15);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }
}
