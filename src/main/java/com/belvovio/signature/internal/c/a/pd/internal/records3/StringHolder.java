/*
 * A PdfVisitor record holding three integers, an owned RectangleF2 and a String. It also exposes
 * the low byte and bit 15 of the inherited flags word.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class StringHolder extends PdfVisitor {
    private int intValue;
    private int firstValue;
    private int secondValue;
    /**
     * Final and assigned once in the constructor. setMatrixHolder copies into it, so every getter
     * call returns the same object.
     */
    private final RectangleF2 matrixHolder;
    private String text;

    public StringHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
        this.matrixHolder = new RectangleF2();
    }

    public boolean isFlag15() {
        return hasFlag(15);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    /**
     * The low byte is bits 0-7, so writing it leaves bit 15 as isFlag15 reports it.
     */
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

    public int getFirstValue() {
        return this.firstValue;
    }

    public void setFirstValue(int value) {
        this.firstValue = value;
    }

    public int getSecondValue() {
        return this.secondValue;
    }

    public void setSecondValue(int value) {
        this.secondValue = value;
    }

    public RectangleF2 getMatrixHolder() {
        return this.matrixHolder;
    }

    /**
     * CloneTo fills the existing instance, so references taken earlier from getMatrixHolder see
     * the new values.
     */
    public void setMatrixHolder(RectangleF2 value) {
        value.CloneTo(this.matrixHolder);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Stored as given, null included. It stays null until set.
     */
    public void setText(String value) {
        this.text = value;
    }
}
