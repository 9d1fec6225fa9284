/*
 * Pairs a Binding reference with an integer index; the binding has both a getter and a setter,
 * while the index can only be written, through setIndex.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public class BindingHolder extends RecordBase
{
    private Binding binding;

    /**
     * Gets the binding reference
     */
    public final Binding getBinding()
    {
        return this.binding;
    }

    public final void setBinding(Binding value)
    {
        this.binding = value;
    }

    private int bindingIndex;

    // binding index
    public final void setIndex(int value)
    {
        this.bindingIndex = value;
    }
}
