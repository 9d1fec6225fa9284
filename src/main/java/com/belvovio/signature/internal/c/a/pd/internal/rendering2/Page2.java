/*
 * Group element for one page, holding the number that Document2.getPage matches and a width and
 * height that Viewport.onInsert overwrites in pixels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

public class Page2 extends Group2
{
    /**
     * Not checked for uniqueness; with duplicate numbers getPage returns the earliest matching
     * child.
     */
    private int number;
    private double width;
    private double height;

    public final int getNumber()
    {
        return this.number;
    }

    public final void setNumber(int value)
    {
        this.number = value;
    }

    public final double getWidth()
    {
        return this.width;
    }

    public final void setWidth(double value)
    {
        this.width = value;
    }

    public final double getHeight()
    {
        return this.height;
    }

    public final void setHeight(double value)
    {
        this.height = value;
    }
}
