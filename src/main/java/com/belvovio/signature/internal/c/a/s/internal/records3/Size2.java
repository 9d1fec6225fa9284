/*
 * Plain width and height record with getters and setters; values are stored unchecked, so zero or
 * negative sizes pass straight through, and both start at zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class Size2 extends RecordBase
{
    private int width;
    private int height;
    
    public final int getWidth()
    {
        return this.width;
    }
    
    public final void setWidth(final int value)
    {
        this.width = value;
    }
    
    public final int getHeight()
    {
        return this.height;
    }
    
    public final void setHeight(final int value)
    {
        this.height = value;
    }
}
