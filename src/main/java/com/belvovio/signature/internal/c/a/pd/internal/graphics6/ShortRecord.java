/*
 * Holds a record made of a short type, an int offset and size, and nine short attributes. Every
 * field is a plain value that starts at 0. No setter validates or relates them, so offset and size
 * are not checked against any buffer here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

public final class ShortRecord extends PdfVisitor {

    public ShortRecord()
    {
    }

    private short type;
    public short getType() { return this.type; }
    public void setType(short value) { this.type = value; }

    private int offset;
    public int getOffset() { return this.offset; }
    public void setOffset(int value) { this.offset = value; }

    private int size;

    public int getSize() { return this.size; }
    public void setSize(int value) { this.size = value; }

    /**
     * The nine attributes from attrOne to attrNine are signed shorts. An unsigned 16-bit value
     * above 32767, such as 40000, reads back as -25536 unless masked with 0xFFFF.
     */
    private short attrOne;
    public short getAttrOne() { return this.attrOne; }
    public void setAttrOne(short value) { this.attrOne = value; }

    private short attrTwo;
    public short getAttrTwo() { return this.attrTwo; }
    public void setAttrTwo(short value) { this.attrTwo = value; }

    private short attrThree;
    public short getAttrThree() { return this.attrThree; }
    public void setAttrThree(short value) { this.attrThree = value; }

    private short attrFour;
    public short getAttrFour() { return this.attrFour; }
    public void setAttrFour(short value) { this.attrFour = value; }

    private short attrFive;
    public short getAttrFive() { return this.attrFive; }
    public void setAttrFive(short value) { this.attrFive = value; }

    private short attrSix;
    public short getAttrSix() { return this.attrSix; }
    public void setAttrSix(short value) { this.attrSix = value; }

    private short attrSeven;
    public short getAttrSeven() { return this.attrSeven; }
    public void setAttrSeven(short value) { this.attrSeven = value; }

    private short attrEight;
    public short getAttrEight() { return this.attrEight; }
    public void setAttrEight(short value) { this.attrEight = value; }

    private short attrNine;

    public short getAttrNine() { return this.attrNine; }
    public void setAttrNine(short value) { this.attrNine = value; }

}
