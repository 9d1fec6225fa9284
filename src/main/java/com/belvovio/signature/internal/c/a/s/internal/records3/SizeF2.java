package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Width and height can only be written here. They are stored without checks, so negative sizes are
 * kept.
 */
public class SizeF2 extends SimpleRecord
{
    private float width;

    /**
     * Set the width value
     */
    public final void setWidth(float value)
    {
        this.width = value;
    }

    private float height;

    /**
     * Set the height value
     */
    public final void setHeight(float value)
    {
        this.height = value;
    }
}
