/*
 * Holds a drawing record's bounding rectangle and one point array, made from an existing EmfRecord
 * or by the no-argument constructor, which passes the fixed value 86 to its parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolygon16 extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;

    public EmfPolygon16(EmfRecord baseObj)
    {
        super(baseObj);
    }

    public EmfPolygon16()
    {
        super(86);
    }

    public Rectangle getBounds()
    {
        return bounds;
    }

    public void setBounds(final Rectangle value)
    {
        // The final field is filled through CloneTo, never reassigned; a null argument throws
        // NullPointerException.
        value.CloneTo(this.bounds);
    }

    public Point[] getAPoints()
    {
        return aPoints;
    }

    public void setAPoints(final Point[] value)
    {
        aPoints = value;
    }
}
