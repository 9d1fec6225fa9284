/*
 * Record holding top, bottom and left integers written through separate setters; any field never
 * set keeps Java's default of zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class Padding2 extends SimpleRecord
{
    private int top;
    private int bottom;
    private int left;
    
    public final void setTop(final int value)
    {
        this.top = value;
    }
    
    public final void setBottom(final int value)
    {
        this.bottom = value;
    }
    
    public final void setLeft(final int value)
    {
        this.left = value;
    }
}
