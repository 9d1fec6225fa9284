/*
 * Record with an int id and a Point2 created with the record and never replaced here. The
 * no-argument form passes 0xf to BaseRecordB.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;

public final class MatrixRecord4 extends BaseRecordB
{

    private Point2 matrix = new Point2();

    public Point2 getMatrix()
    {
        return matrix;
    }

    /**
     * Hands the record's own matrix instance to dest.copyTo, so Point2 decides what is copied.
     */
    public void copyMatrixTo(Point2 dest)
    {
        dest.copyTo(this.matrix);
    }

    private int id;

    public int getId()
    {
        return id;
    }

    public void setId(int val)
    {
        id = val;
    }

    public MatrixRecord4()
    {
        super(0xf);
    }

    public MatrixRecord4(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
