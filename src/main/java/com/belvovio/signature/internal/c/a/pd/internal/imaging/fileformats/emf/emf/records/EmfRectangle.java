/*
 * Drawing record holding one rectangle, box, made from an existing EmfRecord or by passing the
 * fixed value 43 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfRectangle extends EmfDrawingRecordType
{
    private final Rectangle box = new Rectangle();

    public EmfRectangle(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfRectangle()
    {
        super(43);
    }

    public Rectangle getBox()
    {
        return box;
    }

    public void setBox(final Rectangle value)
    {
        // The final box is filled in place, never reassigned.
        value.CloneTo(this.box);
    }
}
