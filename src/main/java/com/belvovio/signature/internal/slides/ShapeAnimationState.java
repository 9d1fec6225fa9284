/*
 * Holds mutable state for a shape: an offset, three copyable markup elements, and visible and
 * locked flags, each behind a plain getter and setter with no validation. Fields start at Java
 * defaults: 0 for the offset, null for the elements and false for both flags until set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ShapeAnimationState extends AbstractFormatBase
{
    private long privateOffset;
    public final long getOffset()
    {
        return privateOffset;
    }
    public final void setOffset(long value)
    {
        privateOffset = value;
    }
    /**
     * The three element slots are independent; nothing here requires any of them to be set or ties
     * their order.
     */
    private CopyableElement privateFirstElement;
    public final CopyableElement getFirstElement()
    {
        return privateFirstElement;
    }
    public final void setFirstElement(CopyableElement value)
    {
        privateFirstElement = value;
    }
    private CopyableElement privateSecondElement;
    public final CopyableElement getSecondElement()
    {
        return privateSecondElement;
    }
    public final void setSecondElement(CopyableElement value)
    {
        privateSecondElement = value;
    }
    private CopyableElement privateThirdElement;
    public final CopyableElement getThirdElement()
    {
        return privateThirdElement;
    }
    public final void setThirdElement(CopyableElement value)
    {
        privateThirdElement = value;
    }
    private boolean privateVisible;
    public final boolean isVisible()
    {
        return privateVisible;
    }
    public final void setVisible(boolean value)
    {
        privateVisible = value;
    }
    private boolean privateLocked;
    public final boolean isLocked()
    {
        return privateLocked;
    }
    public final void setLocked(boolean value)
    {
        privateLocked = value;
    }
}
