/*
 * Final ContainerRecord holding a line style as an AbstractShape and an integer width, each read
 * and written through a plain getter and setter pair.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class BorderInfo2 extends ContainerRecord
{
    /**
     * Any AbstractShape subtype fits here; the setter keeps the caller's reference as given.
     */
    private AbstractShape border;

    /**
     * Gets the border line style
     */
    public final AbstractShape getLineStyle()
    {
        return this.border;
    }

    public final void setLineStyle(AbstractShape value)
    {
        this.border = value;
    }

    private int borderWidth;

    /**
     * Gets the border width
     */
    public final int getBorderWidth()
    {
        return this.borderWidth;
    }

    public final void setBorderWidth(int value)
    {
        this.borderWidth = value;
    }
}
