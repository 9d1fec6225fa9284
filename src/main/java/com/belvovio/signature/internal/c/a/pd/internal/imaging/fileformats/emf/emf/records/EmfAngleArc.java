/*
 * Carries a center point, an integer radius and float start and sweep angles; one constructor
 * wraps an existing EmfRecord, the other passes the fixed value 41 upward.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Point;

public final class EmfAngleArc extends EmfDrawingRecordType
{
    /**
     * Final instance; setCenter writes into it through the argument's CloneTo, so getCenter keeps
     * returning one object.
     */
    private final Point center = new Point();
    private int radius;
    private float startAngle;
    private float sweepAngle;

    public EmfAngleArc(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public EmfAngleArc()
    {
        super(41);
    }

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point value) {
        value.CloneTo(this.center);
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int value) {
        radius = value;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float value) {
        startAngle = value;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float value) {
        sweepAngle = value;
    }
}
