/*
 * Has the same fields as EmfPolyBezier, but the empty constructor passes the fixed code 85.
 * setAPoints keeps the caller's array itself, so later edits to that array show in the record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfPolyBezier16 extends EmfDrawingRecordType
{
    private final Rectangle bounds = new Rectangle();
    private Point[] aPoints;

    public EmfPolyBezier16(EmfRecord baseRecord) { super(baseRecord); }

    public EmfPolyBezier16() { super(85); }

    public Rectangle getBounds() { return bounds; }

    public void setBounds(Rectangle value) { value.CloneTo(this.bounds); }

    public Point[] getAPoints() { return this.aPoints; }

    public void setAPoints(Point[] value) { this.aPoints = value; }
}
