/*
 * Attribute holding a box as four float edges. Unlike the int and byte variants, both constructors
 * fix the data type to REAL32_BOX, so the caller cannot choose another.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclattributes;

public class Real32BoxAttribute extends PclAttribute
{
    /**
     * All four edges start at 0.0f, and the inherited tag is not assigned here.
     */
    public Real32BoxAttribute()
    {
        super(DataType.REAL32_BOX);
    }


    public Real32BoxAttribute(AttributeTag tag, float left, float top, float right, float bottom)
    {
        super(DataType.REAL32_BOX);
        this.tag = tag;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private float left;
    public float getLeft()
    { return left; }
    public void setLeft(float val)
    { left = val; }

    private float top;
    public float getTop()
    { return top; }
    public void setTop(float val)
    { top = val; }

    private float right;
    public float getRight()
    { return right; }
    public void setRight(float val)
    { right = val; }

    private float bottom;
    public float getBottom()
    { return bottom; }
    public void setBottom(float val)
    { bottom = val; }
}
