/*
 * Record body holding an x, y position, an ObjectTableRecord tool, a ByteSink transform and left,
 * top, right and bottom edges. The transform is created with the record and updated in place
 * through copyTransformTo, and getTransform returns that same instance. Left and top can only be
 * written here, while right and bottom can also be read.
 */
package com.belvovio.signature.internal.metafile.records2;

import com.belvovio.signature.internal.c.a.a.g.imaging.ByteSink;

public final class ViewportRecord extends RecordBody
{
    private int x;
    private int y;
    private ObjectTableRecord tool;
    /**
     * Allocated up front, so copyTransformTo always has a target and getTransform never returns
     * null.
     */
    private ByteSink transform = new ByteSink();
    private int left;
    private int top;
    private int right;
    private int bottom;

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

    public final ObjectTableRecord getTool()
    {
        return this.tool;
    }

    public final void setTool(ObjectTableRecord value)
    {
        this.tool = value;
    }

    public final ByteSink getTransform()
    {
        return this.transform;
    }

    // Copies the given value into the stored transform.
    public final void copyTransformTo(ByteSink obj)
    {
        obj.copyTo(transform);
    }

    public final void setLeft(int value)
    {
        this.left = value;
    }

    public final void setTop(int value)
    {
        this.top = value;
    }

    public final void setRight(int value)
    {
        this.right = value;
    }

    public final int getRight()
    {
        return this.right;
    }

    public final void setBottom(int value)
    {
        this.bottom = value;
    }

    public final int getBottom()
    {
        return this.bottom;
    }
}
