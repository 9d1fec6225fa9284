/*
 * Holds one FloatPoint and exposes its x and y coordinates. getValue returns that same point
 * object, not a new one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Point2D2;

public class PointHolder implements Copyable, Point2D2
{
    /**
     * Every constructor replaces this default point.
     */
    private FloatPoint point = new FloatPoint();

    public PointHolder(int x, int y)
    {
        this.point = new FloatPoint(x, y);
    }

    public PointHolder(float x, float y)
    {
        this.point = new FloatPoint(x, y);
    }

    public FloatPoint getPoint()
    {
        return this.point;
    }

    @Override
    public float getX()
    {
        return this.point.getX();
    }

    @Override
    public float getY()
    {
        return this.point.getY();
    }    
    @Override
    public Object getValue()
    {
        return getPoint();
    }
}
