/*
 * Drawing element with type code 2 that carries raw path bytes, an array of Color2 segments, a
 * float limit and a Rectangle2 style. The constructor sets the data, an explicit new transform and
 * the flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;

public class PathElement extends DrawingElement
{
    private Color2[] segments;
    private byte[] data;
    /**
     * Starts at -Float.MAX_VALUE, the lowest finite float.
     */
    private float limit = -3.4028235E38F;
    /**
     * Starts as its own copy of Rectangle2.Empty, not the shared instance.
     */
    private Rectangle2 style = Rectangle2.Empty.copy();

    public PathElement(byte[] data)
    {
        this(data, 0);
    }

    public PathElement(byte[] data, int style)
    {
        super(2);
        setData(data);
        setTransform(new AffineMatrix());
        // The constructor's style argument becomes the DrawingElement flags, not the Rectangle2
        // style field.
        setFlags(style);
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public float getLimit()
    {
        return limit;
    }

    public void setLimit(float limit)
    {
        this.limit = limit;
    }

    public Color2[] getSegments()
    {
        return segments;
    }

    public void setSegments(Color2[] value)
    {
        this.segments = value;
    }

    public Rectangle2 getStyle()
    {
        return style;
    }

    public void setStyle(Rectangle2 style)
    {
        style.copyFrom(this.style);
    }
}
