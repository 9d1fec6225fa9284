/*
 * Holds a header record made of a short version, a short revision, an int timestamp, twenty byte
 * attributes and three int attributes. Only the revision is validated; every other field is a
 * plain value with no range check. Fields start at the Java default of 0, so a fresh instance
 * holds revision 0 until setRevision(1) is called, even though the setter itself will not accept
 * 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;

public final class ExtendedHeader extends PdfVisitor {

    public ExtendedHeader()
    {
    }

    /**
     * Version is a signed short, so values from 32768 to 65535 must be passed as their negative
     * equivalents; for example, 0xFFFF is passed as (short) -1.
     */
    private short version;
    public short getVersion() { return this.version; }
    public void setVersion(short value) { this.version = value; }

    private short revision;
    public short getRevision() { return this.revision; }
    /**
     * Accepts only 1. Any other value, 0 included, throws ArgumentOutOfRangeException and keeps
     * the previous revision.
     */
    public void setRevision(short value)
    {
        if (value != 1)
            throw new ArgumentOutOfRangeException("value");

        this.revision = value;
    }

    /**
     * Stored as a raw int with no unit conversion or range check.
     */
    private int timestamp;
    public int getTimestamp() { return this.timestamp; }
    public void setTimestamp(int value) { this.timestamp = value; }

    /**
     * The twenty fields from attrOne to attrTwenty are signed bytes, so a stored 0xC8 reads back
     * as -56. Callers that need the 0 to 255 range should mask with 0xFF. None of these setters
     * rejects any value.
     */
    private byte attrOne;
    public byte getAttrOne() { return this.attrOne; }
    public void setAttrOne(byte value) { this.attrOne = value; }

    private byte attrTwo;
    public byte getAttrTwo() { return this.attrTwo; }
    public void setAttrTwo(byte value) { this.attrTwo = value; }

    private byte attrThree;
    public byte getAttrThree() { return this.attrThree; }
    public void setAttrThree(byte value) { this.attrThree = value; }

    private byte attrFour;
    public byte getAttrFour() { return this.attrFour; }
    public void setAttrFour(byte value) { this.attrFour = value; }

    private byte attrFive;
    public byte getAttrFive() { return this.attrFive; }
    public void setAttrFive(byte value) { this.attrFive = value; }

    private byte attrSix;
    public byte getAttrSix() { return this.attrSix; }
    public void setAttrSix(byte value) { this.attrSix = value; }

    private byte attrSeven;
    public byte getAttrSeven() { return this.attrSeven; }
    public void setAttrSeven(byte value) { this.attrSeven = value; }

    private byte attrEight;
    public byte getAttrEight() { return this.attrEight; }
    public void setAttrEight(byte value) { this.attrEight = value; }

    private byte attrNine;
    public byte getAttrNine() { return this.attrNine; }
    public void setAttrNine(byte value) { this.attrNine = value; }

    private byte attrTen;
    public byte getAttrTen() { return this.attrTen; }
    public void setAttrTen(byte value) { this.attrTen = value; }

    private byte attrEleven;
    public byte getAttrEleven() { return this.attrEleven; }
    public void setAttrEleven(byte value) { this.attrEleven = value; }

    private byte attrTwelve;
    public byte getAttrTwelve() { return this.attrTwelve; }
    public void setAttrTwelve(byte value) { this.attrTwelve = value; }

    private byte attrThirteen;
    public byte getAttrThirteen() { return this.attrThirteen; }
    public void setAttrThirteen(byte value) { this.attrThirteen = value; }

    private byte attrFourteen;
    public byte getAttrFourteen() { return this.attrFourteen; }
    public void setAttrFourteen(byte value) { this.attrFourteen = value; }

    private byte attrFifteen;
    public byte getAttrFifteen() { return this.attrFifteen; }
    public void setAttrFifteen(byte value) { this.attrFifteen = value; }

    private byte attrSixteen;
    public byte getAttrSixteen() { return this.attrSixteen; }
    public void setAttrSixteen(byte value) { this.attrSixteen = value; }

    private byte attrSeventeen;
    public byte getAttrSeventeen() { return this.attrSeventeen; }
    public void setAttrSeventeen(byte value) { this.attrSeventeen = value; }

    private byte attrEighteen;
    public byte getAttrEighteen() { return this.attrEighteen; }
    public void setAttrEighteen(byte value) { this.attrEighteen = value; }

    private byte attrNineteen;
    public byte getAttrNineteen() { return this.attrNineteen; }
    public void setAttrNineteen(byte value) { this.attrNineteen = value; }

    private byte attrTwenty;
    public byte getAttrTwenty() { return this.attrTwenty; }
    public void setAttrTwenty(byte value) { this.attrTwenty = value; }

    /**
     * From attrTwentyOne to attrTwentyThree the attributes are full ints, which ends the run of
     * byte fields.
     */
    private int attrTwentyOne;
    public int getAttrTwentyOne() { return this.attrTwentyOne; }
    public void setAttrTwentyOne(int value) { this.attrTwentyOne = value; }

    private int attrTwentyTwo;

    public int getAttrTwentyTwo() { return this.attrTwentyTwo; }
    public void setAttrTwentyTwo(int value) { this.attrTwentyTwo = value; }

    private int attrTwentyThree;

    public int getAttrTwentyThree() { return this.attrTwentyThree; }
    public void setAttrTwentyThree(int value) { this.attrTwentyThree = value; }
}
