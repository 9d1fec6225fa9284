/*
 * Drawing record holding a box rectangle and a corner Size, made from an existing EmfRecord or by
 * passing the fixed value 44 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Size;

public final class EmfRoundRect extends EmfDrawingRecordType
{
    private final Rectangle box = new Rectangle();
    /**
     * Both fields are final; setBox and setCorner hand them to CloneTo as targets instead of
     * replacing them, so a null argument throws NullPointerException.
     */
    private final Size corner = new Size();

    public EmfRoundRect(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfRoundRect()
    {
        super(44);
    }

    public Rectangle getBox()
    {
        return box;
    }

    public void setBox(final Rectangle value)
    {
        value.CloneTo(this.box);
    }

    public Size getCorner()
    {
        return corner;
    }

    public void setCorner(final Size value)
    {
        value.CloneTo(this.corner);
    }
}
