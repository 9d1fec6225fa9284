/*
 * Holds a drawing record's bounding rectangle and a jagged array of point groups, built either
 * from an existing EmfRecord or by the no-argument constructor, which passes the fixed value 7 to
 * its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyPolyline extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[][] aPoints;

    public EmfPolyPolyline(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfPolyPolyline()
    {
        super(7);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(final Rectangle value)
    {
        // The final field is never reassigned; CloneTo receives it as the target, and a null
        // argument throws NullPointerException.
        value.CloneTo(this.bounds);
    }

    public Point[][] getAPoints()
    {
        return aPoints;
    }

    public void setAPoints(final Point[][] value)
    {
        aPoints = value;
    }
}
