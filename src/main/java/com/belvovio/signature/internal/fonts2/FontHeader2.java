/*
 * Extends FontHeader with plain accessors for a units-per-em value, a minimum, a maximum, a header
 * byte array and five more byte arrays. Each array is stored as the reference passed in, so
 * changes the caller makes later are visible through getTableQ.
 */
package com.belvovio.signature.internal.fonts2;

public class FontHeader2 extends FontHeader {
    private short unitsPerEm = 2048;
    private short minimum;
    private short maximum;
    private byte[] headerBytes;
    private byte[] tableP;
    private byte[] tableQ;
    private byte[] tableW;
    private byte[] tableX;
    private byte[] tableY;

    public short getUnitsPerEm() {
        return unitsPerEm;
    }

    public void setUnitsPerEm(short value) {
        unitsPerEm = value;
    }

    public void setMinimum(short minimum) {
        this.minimum = minimum;
    }

    public void setMaximum(short maximum) {
        this.maximum = maximum;
    }

    public void setHeaderBytes(byte[] path) {
        headerBytes = path;
    }

    public void setTableP(byte[] indexList) {
        tableP = indexList;
    }

    public byte[] getTableQ() {
        return tableQ;
    }

    public void setTableQ(byte[] value) {
        tableQ = value;
    }

    public void setTableW(byte[] value) {
        tableW = value;
    }

    public void setTableX(byte[] value) {
        tableX = value;
    }

    public void setTableY(byte[] value) {
        tableY = value;
    }

    /**
     * The argument goes only to FontHeader; unitsPerEm here keeps its default of 2048 until
     * setUnitsPerEm is called.
     */
    public FontHeader2(int unitsPerEm) {
        super(unitsPerEm);
    }
}
