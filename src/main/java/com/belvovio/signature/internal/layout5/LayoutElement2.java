/*
 * Abstract base holding a width and an owning ShapeFormat for subclasses that implement apply;
 * accept rejects every ValueCompareItem unless a subclass overrides it.
 */
package com.belvovio.signature.internal.layout5;

abstract class LayoutElement2
{
    private float width;
    private ShapeFormat owner;

    protected LayoutElement2(float paramFloat, ShapeFormat paramBaseViewAttrs)
    {
        width = paramFloat;
        owner = paramBaseViewAttrs;
    }

    public abstract void apply();

    public final float getWidth()
    {
        return width;
    }

    public final ShapeFormat getOwner()
    {
        return owner;
    }

    public boolean accept(ValueCompareItem paramCompareNode)
    {
        return false;
    }
}
