/*
 * Holds a drawing record's bounding rectangle and a jagged array of point groups, built either
 * from an existing EmfRecord or by the no-argument constructor, which passes the fixed value 8 to
 * its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyPolygon extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[][] aPoints;

    public EmfPolyPolygon(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfPolyPolygon()
    {
        super(8);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(final Rectangle value)
    {
        // The held rectangle is never replaced, only handed to CloneTo as the target; a null value
        // throws NullPointerException.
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
