/*
 * Holds a drawing record's bounding rectangle and one point array, made from an existing EmfRecord
 * or by the no-argument constructor, which passes the fixed value 4 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyline extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;

    public EmfPolyline(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfPolyline()
    {
        super(4);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(final Rectangle value)
    {
        value.CloneTo(this.bounds);
    }

    public Point[] getAPoints()
    {
        return aPoints;
    }

    public void setAPoints(final Point[] value)
    {
        // Keeps the caller's array reference unchecked, so null is stored and returned as is.
        aPoints = value;
    }
}
