/*
 * Holds a bounds rectangle and a point array for another Bezier-to drawing record. It is built
 * from an existing EmfRecord or empty with the fixed code 88.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

/**
 * Extends EmfDrawingRecordType, like the other Bezier records, so instanceof EmfDrawingRecordType
 * is true for it.
 */
public final class EmfPolyBezierTo16 extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;

    public EmfPolyBezierTo16(EmfRecord baseRecord) { super(baseRecord); }

    public EmfPolyBezierTo16() { super(88); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public Point[] getAPoints() { return this.aPoints; }

    /**
     * Keeps the caller's array itself. A null array is accepted and later returned as null by
     * getAPoints.
     */
    public void setAPoints(Point[] value) { this.aPoints = value; }
}
