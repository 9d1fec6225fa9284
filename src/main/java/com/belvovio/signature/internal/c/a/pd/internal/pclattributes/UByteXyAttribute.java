/*
 * Attribute holding a byte x/y pair with a data type chosen by the caller. Because Java bytes are
 * signed, values above 127 read back negative unless masked with 0xFF.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclattributes;

public class UByteXyAttribute extends PclAttribute
{
    /**
     * Both coordinates start at zero, and the inherited tag is not assigned here.
     */
    public UByteXyAttribute(DataType dataType)
    {
        super(dataType);
    }

    public UByteXyAttribute(DataType dataType, AttributeTag tag, byte xCoordinate, byte yCoordinate)
    {
        super(dataType);
        this.tag = tag;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
    }

    private byte xCoordinate;
    public byte getXCoordinate()
    { return xCoordinate; }
    public void setXCoordinate(byte val)
    { xCoordinate = val; }

    private byte yCoordinate;
    public byte getYCoordinate()
    { return yCoordinate; }
    public void setYCoordinate(byte val)
    { yCoordinate = val; }

}
