/*
 * Attribute holding a float x/y pair. Both constructors fix the data type to REAL32_XY, and the
 * tag field comes from PclAttribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclattributes;

public class Real32XyAttribute extends PclAttribute
{
    /**
     * Both coordinates start at 0.0f, and the inherited tag is not assigned here.
     */
    public Real32XyAttribute()
    {
        super(DataType.REAL32_XY);
    }

    public Real32XyAttribute(AttributeTag tag, float xCoordinate, float yCoordinate)
    {
        super(DataType.REAL32_XY);
        this.tag = tag;
        this.xCoordinate = xCoordinate;
        this.yCoordinate = yCoordinate;
    }

    private float xCoordinate;
    public float getXCoordinate()
    { return xCoordinate; }
    public void setXCoordinate(float val)
    { xCoordinate = val; }

    private float yCoordinate;
    public float getYCoordinate()
    { return yCoordinate; }
    public void setYCoordinate(float val)
    { yCoordinate = val; }

}
