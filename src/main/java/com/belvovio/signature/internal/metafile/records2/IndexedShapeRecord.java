/*
 * Record body holding integer x, y and width, a PointF2 position, an int index array with its
 * count, a target ShapeRecord and a PenSourceRecord info. The position instance is created once
 * and updated in place through copyPositionTo, and getPosition returns that same instance.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.PointF2;

public class IndexedShapeRecord extends RecordBody
{
    private int x;
    private int y;
    private int width;
    /**
     * Allocated with the record, so copyPositionTo always has a target object.
     */
    private PointF2 position = new PointF2();
    private int count;
    private int[] indices;
    private ShapeRecord target;
    private PenSourceRecord info;

    public final int getX()
    {
        return this.x;
    }

    public final void setX(int value)
    {
        this.x = value;
    }

    public final int getY()
    {
        return this.y;
    }

    public final void setY(int value)
    {
        this.y = value;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final void setWidth(int value)
    {
        this.width = value;
    }

    public final PointF2 getPosition()
    {
        return position;
    }

    // Copies the given point's value into the stored position.
    public final void copyPositionTo(PointF2 obj)
    {
        obj.copyTo(position);
    }

    public final int getCount()
    {
        return this.count;
    }

    public final void setCount(int value)
    {
        this.count = value;
    }

    public final int[] getIndices()
    {
        return this.indices;
    }

    public final void setIndices(int[] value)
    {
        this.indices = value;
        // count follows the array length; a four-element array makes it 4. A null array throws
        // NullPointerException here, after indices has already been assigned. setCount can later
        // set count apart from the array.
        this.count = value.length;
    }

    public final ShapeRecord getTarget()
    {
        return this.target;
    }

    public final void setTarget(ShapeRecord value)
    {
        this.target = value;
    }

    public final PenSourceRecord getInfo()
    {
        return this.info;
    }

    public final void setInfo(PenSourceRecord value)
    {
        this.info = value;
    }
}
