/*
 * Attribute holding a box as four byte edges with a data type chosen by the caller. Java bytes are
 * signed, so an edge of 200 is stored as -56; reading it back as getLeft() & 0xFF gives 200.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclattributes;

public class UByteBoxAttribute extends PclAttribute
{
    /**
     * All four edges start at zero, and the inherited tag is not assigned here.
     */
    public UByteBoxAttribute(DataType dataType)
    {
        super(dataType);
    }

    public UByteBoxAttribute(DataType dataType, AttributeTag tag, byte left, byte top, byte right, byte bottom)
    {
        super(dataType);
        this.tag = tag;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    private byte left;
    public byte getLeft()
    { return left; }
    public void setLeft(byte val)
    { left = val; }

    private byte top;
    public byte getTop()
    { return top; }
    public void setTop(byte val)
    { top = val; }

    private byte right;
    public byte getRight()
    { return right; }
    public void setRight(byte val)
    { right = val; }

    private byte bottom;
    public byte getBottom()
    { return bottom; }
    public void setBottom(byte val)
    { bottom = val; }

}
