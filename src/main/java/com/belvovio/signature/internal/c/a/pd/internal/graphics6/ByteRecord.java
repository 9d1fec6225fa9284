/*
 * Holds ten independent byte fields with plain getters and setters and no validation; all of them
 * start at 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics6;

public final class ByteRecord extends PdfVisitor {

    public ByteRecord()
    {
    }

    /**
     * Each of the ten fields is a signed Java byte, so a stored 0xF0 reads back as -16. Mask with
     * 0xFF to get the 0 to 255 value.
     */
    private byte firstByte;
    public byte getFirstByte() { return this.firstByte; }
    public void setFirstByte(byte value) { this.firstByte = value; }

    private byte secondByte;
    public byte getSecondByte() { return this.secondByte; }
    public void setSecondByte(byte value) { this.secondByte = value; }

    private byte thirdByte;
    public byte getThirdByte() { return this.thirdByte; }
    public void setThirdByte(byte value) { this.thirdByte = value; }

    private byte fourthByte;
    public byte getFourthByte() { return this.fourthByte; }
    public void setFourthByte(byte value) { this.fourthByte = value; }

    private byte fifthByte;
    public byte getFifthByte() { return this.fifthByte; }
    public void setFifthByte(byte value) { this.fifthByte = value; }

    private byte sixthByte;
    public byte getSixthByte() { return this.sixthByte; }
    public void setSixthByte(byte value) { this.sixthByte = value; }

    private byte seventhByte;
    public byte getSeventhByte() { return this.seventhByte; }
    public void setSeventhByte(byte value) { this.seventhByte = value; }

    private byte eighthByte;
    public byte getEighthByte() { return this.eighthByte; }
    public void setEighthByte(byte value) { this.eighthByte = value; }

    private byte ninthByte;
    public byte getNinthByte() { return this.ninthByte; }
    public void setNinthByte(byte value) { this.ninthByte = value; }

    private byte tenthByte;
    public byte getTenthByte() { return this.tenthByte; }
    public void setTenthByte(byte value) { this.tenthByte = value; }

}
