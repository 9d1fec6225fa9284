/*
 * A PdfVisitor record with flag bits 15 and 14, one integer and an array of RectangleF2 values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.records3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

public final class MatrixArrayHolder extends PdfVisitor {
    private int intValue;
    private RectangleF2[] matrices;

    public MatrixArrayHolder(PdfObjectBase pdfObject) {
        super(pdfObject);
    }

    /**
     * Only bit 15 of the shared flags word is read or changed here.
     */
    public boolean isFlag15() {
        return hasFlag(15);
    }

    public void setFlag15(boolean value) {
        setFlag(15, value);
    }

    public boolean isFlag14() {
        return hasFlag(14);
    }

    public void setFlag14(boolean value) {
        setFlag(14, value);
    }

    public int getIntValue() {
        return this.intValue;
    }

    public void setIntValue(int value) {
        this.intValue = value;
    }

    public RectangleF2[] getMatrices() {
        return this.matrices;
    }

    /**
     * The array is stored as given, without copying the array or its elements, and null is
     * allowed.
     */
    public void setMatrices(RectangleF2[] value) {
        this.matrices = value;
    }
}
