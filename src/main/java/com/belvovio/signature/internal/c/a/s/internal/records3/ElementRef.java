/*
 * Pairs a Binding reference with an integer position, each exposed through a getter and setter
 * that store and return the value unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class ElementRef extends RecordBase
{
    private Binding resourceContainer;

    /**
     * Gets the resource container
     */
    public final Binding getBinding()
    {
        return this.resourceContainer;
    }

    public final void setBinding(Binding value)
    {
        this.resourceContainer = value;
    }

    /**
     * Stays 0 until setPosition is called; no range check is applied.
     */
    private int position;

    /**
     * Gets the element position
     */
    public final int getPosition()
    {
        return this.position;
    }

    public final void setPosition(int value)
    {
        this.position = value;
    }
}
