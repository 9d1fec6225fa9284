/*
 * Holds bounds and a point array for a Bezier-to drawing record. getBounds returns the live final
 * Rectangle, and setBounds feeds that instance to the argument's CloneTo. The empty constructor
 * passes the fixed code 5.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyBezierTo extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;

    public EmfPolyBezierTo(EmfRecord baseRecord) { super(baseRecord); }

    public EmfPolyBezierTo() { super(5); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public Point[] getAPoints() { return this.aPoints; }

    public void setAPoints(Point[] value) { this.aPoints = value; }
}
