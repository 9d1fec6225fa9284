/*
 * Holds the shared formatting state of a shape: a style, a fill, three edge elements, a numeric
 * offset and a list of children. The setters store the given references as they are, without
 * checks, so null is accepted. An unset field reads as null, and offset reads as 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillSpec;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;

abstract class ShapeFormatBase extends AbstractFormatBase
{
    private TimingNodeContainer style;
    private long offset;
    /**
     * Created with the object and never replaced. getChildren returns this same live list, so
     * callers add or remove children through it.
     */
    private List<NamedTypeInfo> children = new List<NamedTypeInfo>();
    private CopyableElement leftEdge;
    private CopyableElement rightEdge;
    private FillSpec fillFormat;
    private CopyableElement bottomEdge;

    public TimingNodeContainer getStyle()
    {
        return style;
    }
    public void setStyle(TimingNodeContainer value)
    {
        style = value;
    }

    public FillSpec getFillFormat()
    {
        return fillFormat;
    }

    public void setFillFormat(FillSpec value)
    {
        fillFormat = value;
    }

    public CopyableElement getBottomEdge()
    {
        return bottomEdge;
    }
    public void setBottomEdge(CopyableElement value)
    {
        bottomEdge = value;
    }

    public long getOffset()
    {
        return offset;
    }
    public void setOffset(long value)
    {
        offset = value;
    }

    public CopyableElement getLeftEdge()
    {
        return leftEdge;
    }
    public void setLeftEdge(CopyableElement value)
    {
        leftEdge = value;
    }

    public CopyableElement getRightEdge()
    {
        return rightEdge;
    }
    public void setRightEdge(CopyableElement value)
    {
        rightEdge = value;
    }

    /**
     * Declared final, so subclasses cannot override it to return a different list.
     */
    public final List<NamedTypeInfo> getChildren()
    {
        return children;
    }
}
