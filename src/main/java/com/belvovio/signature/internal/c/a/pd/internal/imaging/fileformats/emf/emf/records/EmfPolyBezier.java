/*
 * Holds a Bezier drawing record: bounds kept in one final Rectangle and a point array stored by
 * reference. The empty constructor passes the fixed code 2 to EmfDrawingRecordType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyBezier extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;

    public EmfPolyBezier(EmfRecord baseRecord) { super(baseRecord); }

    public EmfPolyBezier() { super(2); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public Point[] getAPoints() { return this.aPoints; }

    public void setAPoints(Point[] value) { this.aPoints = value; }
}
