/*
 * Holds a drawing record's bounding rectangle and a jagged array of point groups, built either
 * from an existing EmfRecord or by the no-argument constructor, which passes the fixed value 91 to
 * its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyPolygon16 extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[][] aPoints;

    public EmfPolyPolygon16(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfPolyPolygon16()
    {
        super(91);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(final Rectangle value)
    {
        value.CloneTo(this.bounds);
    }

    public Point[][] getAPoints()
    {
        return aPoints;
    }

    public void setAPoints(final Point[][] value)
    {
        // Stores the caller's array itself, so later edits to it, or to the array from getAPoints,
        // show through the record.
        aPoints = value;
    }
}
