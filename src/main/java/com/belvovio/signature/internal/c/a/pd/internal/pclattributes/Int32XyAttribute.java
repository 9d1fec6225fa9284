/*
 * Attribute holding an int x/y pair, together with the tag and data type kept by PclAttribute. The
 * caller chooses the data type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclattributes;

public class Int32XyAttribute extends PclAttribute
{
    /**
     * Both coordinates start at zero, and the inherited tag is not assigned here.
     */
    public Int32XyAttribute(DataType dataType)
    {
        super(dataType);
    }

    public Int32XyAttribute(DataType dataType, AttributeTag tag, int xCoordinate, int yCoordinate)
    {
        super(dataType);
        this.tag = tag;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
    }

    private int xCoordinate;
    public int getXCoordinate()
    { return xCoordinate; }
    public void setXCoordinate(int val)
    { xCoordinate = val; }

    private int yCoordinate;
    public int getYCoordinate()
    { return yCoordinate; }
    public void setYCoordinate(int val)
    { yCoordinate = val; }

}
