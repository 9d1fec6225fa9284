/*
 * Geometry record holding a shape's left, top and radius, start and end points, a fill flag, pen
 * and brush indices, a mode, a scale and a rotation. Plain values go through getter and setter
 * pairs. The two points are owned PointF2 instances that are never replaced; callers change them
 * by copying a value into them.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.PointF2;

public class EllipseRecord extends GeometryRecord
{
    private float left;
    private float top;
    private float radius;
    /**
     * Both points are created with the record, so the copy methods below always have a target and
     * never see a null field.
     */
    private PointF2 startPoint = new PointF2();
    private PointF2 endPoint = new PointF2();
    private boolean filled;
    private int penIndex;
    private int brushIndex;
    private int mode;
    private float scale;
    private float rotation;

    public final float getLeft()
    {
        return this.left;
    }

    public final void setLeft(float value)
    {
        this.left = value;
    }

    public final float getTop()
    {
        return this.top;
    }

    public final void setTop(float value)
    {
        this.top = value;
    }

    public final float getRadius()
    {
        return this.radius;
    }

    public final void setRadius(float value)
    {
        this.radius = value;
    }

    public final boolean isFilled()
    {
        return this.filled;
    }

    public final void setFilled(boolean value)
    {
        this.filled = value;
    }

    public final int getPenIndex()
    {
        return this.penIndex;
    }

    public final void setPenIndex(int value)
    {
        this.penIndex = value;
    }

    public final int getBrushIndex()
    {
        return this.brushIndex;
    }

    public final void setBrushIndex(int value)
    {
        this.brushIndex = value;
    }

    public final int getMode()
    {
        return this.mode;
    }

    public final void setMode(int value)
    {
        this.mode = value;
    }

    public final void setScale(float value)
    {
        this.scale = value;
    }

    public final float getRotation()
    {
        return this.rotation;
    }

    public final void setRotation(float value)
    {
        this.rotation = value;
    }

    // Copies the given point's value into the stored start point.
    public final void copyStartPointTo(PointF2 obj)
    {
        // copyTo is invoked on the argument, so a null obj throws NullPointerException.
        obj.copyTo(startPoint);
    }

    // Copies the given point's value into the stored end point.
    public final void copyEndPointTo(PointF2 obj)
    {
        // As with the start point, obj must be non-null, and endPoint keeps its identity because
        // it is filled rather than reassigned.
        obj.copyTo(endPoint);
    }
}
