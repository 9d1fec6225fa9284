/*
 * Record with one Rectangle2 and two Point2 values, all created with the record and never replaced
 * here; the no-argument form passes 0x37 to BaseRecordB. The getters return these live instances,
 * so changes a caller makes show up in the record.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class TripleMatrixRecordAlt extends BaseRecordB
{

    private Rectangle2 transform = new Rectangle2();

    public Rectangle2 getTransform()
    {
        return transform;
    }

    /**
     * Each copy method hands the matching field of this record to dest.copyTo, so Rectangle2 or
     * Point2 decides what is copied.
     */
    public void copyTransformTo(Rectangle2 dest)
    {
        dest.copyTo(this.transform);
    }

    private Point2 firstMatrix = new Point2();

    public Point2 getFirstMatrix()
    {
        return firstMatrix;
    }

    public void copyFirstMatrixTo(Point2 dest)
    {
        dest.copyTo(this.firstMatrix);
    }

    private Point2 secondMatrix = new Point2();

    public Point2 getSecondMatrix()
    {
        return secondMatrix;
    }

    public void copySecondMatrixTo(Point2 dest)
    {
        dest.copyTo(this.secondMatrix);
    }

    public TripleMatrixRecordAlt()
    {
        super(0x37);
    }

    public TripleMatrixRecordAlt(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
