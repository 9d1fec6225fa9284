/*
 * Record holding left and right margin integers, each written through its own setter and zero
 * until set.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class Margins extends SimpleRecord
{
    private int left;
    private int right;
    
    public final void setLeft(final int value)
    {
        this.left = value;
    }
    
    public final void setRight(final int value)
    {
        this.right = value;
    }
}
