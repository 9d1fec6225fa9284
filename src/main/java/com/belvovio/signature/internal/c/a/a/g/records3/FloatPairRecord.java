/*
 * Record with an int id, float x and y values, and a Point2 created with the record and never
 * replaced here. The no-argument form passes 0x29 to BaseRecordB.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Point2;

public final class FloatPairRecord extends BaseRecordB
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

    private float x;

    public float getX()
    {
        return x;
    }

    public void setX(float val)
    {
        x = val;
    }

    private float y;

    public float getY()
    {
        return y;
    }

    public void setY(float val)
    {
        y = val;
    }

    public FloatPairRecord()
    {
        super(0x29);
    }

    public FloatPairRecord(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
