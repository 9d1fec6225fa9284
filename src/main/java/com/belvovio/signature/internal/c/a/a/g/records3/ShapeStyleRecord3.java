/*
 * Mutable record of style data built only from an existing record. It holds seven int values
 * (left, top, right, bottom, width, height, depth), flags and a ByteBuffers value, plus a
 * Rectangle2 created with the record. Each setter stores its value as given, with no checks
 * between fields.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;

public final class ShapeStyleRecord3 extends BaseRecordA
{

    /**
     * This field is created once with the record and never replaced in this class. getTransform
     * hands out this live instance, so changes a caller makes show up in the record.
     */
    private Rectangle2 transform = new Rectangle2();

    public Rectangle2 getTransform()
    {
        return transform;
    }

    /**
     * Passes this record's own transform to dest.copyTo, so Rectangle2 decides what is copied and
     * in which direction.
     */
    public void copyTransformTo(Rectangle2 dest)
    {
        dest.copyTo(this.transform);
    }

    private int left;

    public int getLeft()
    {
        return left;
    }

    public void setLeft(int val)
    {
        left = val;
    }

    private int top;

    public int getTop()
    {
        return top;
    }

    public void setTop(int val)
    {
        top = val;
    }

    private int right;

    public int getRight()
    {
        return right;
    }

    public void setRight(int val)
    {
        right = val;
    }

    private int bottom;

    public int getBottom()
    {
        return bottom;
    }

    public void setBottom(int val)
    {
        bottom = val;
    }

    private int width;

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int val)
    {
        width = val;
    }

    private int height;

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int val)
    {
        height = val;
    }

    private int depth;

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int val)
    {
        depth = val;
    }

    private int flags;

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int val)
    {
        flags = val;
    }

    private ByteBuffers fillColor;

    public ByteBuffers getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(ByteBuffers val)
    {
        fillColor = val;
    }

    public ShapeStyleRecord3(BaseRecord baseInstance)
    {
        super(baseInstance);
    }
}
