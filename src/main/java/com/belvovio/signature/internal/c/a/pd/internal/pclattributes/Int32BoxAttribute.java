/*
 * Attribute holding a box as four int edges, plus the tag and data type kept by PclAttribute. The
 * data type is whatever the caller passes and is not checked against the int fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclattributes;

public class Int32BoxAttribute extends PclAttribute
{
    /**
     * Leaves all four edges at zero and does not assign the inherited tag, so callers fill them in
     * through the setters.
     */
    public Int32BoxAttribute(DataType dataType)
    {
        super(dataType);
    }

    public Int32BoxAttribute(DataType dataType, AttributeTag tag, int left, int top, int right, int bottom)
    {
        super(dataType);
        this.tag = tag;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private int left;
    public int getLeft()
    { return left; }
    public void setLeft(int val)
    { left = val; }

    private int top;
    public int getTop()
    { return top; }
    public void setTop(int val)
    { top = val; }

    private int right;
    public int getRight()
    { return right; }
    public void setRight(int val)
    { right = val; }

    private int bottom;
    public int getBottom()
    { return bottom; }
    public void setBottom(int val)
    { bottom = val; }
}
