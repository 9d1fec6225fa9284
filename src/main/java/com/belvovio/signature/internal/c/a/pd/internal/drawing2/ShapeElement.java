/*
 * Polygon element with type code 5, built from either a GlyphPath brush or a VectorPath shading,
 * plus stroke and fill FloatPoint buffers it owns. Each constructor sets one of brush and shading
 * and leaves the other null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;

public class ShapeElement extends PolygonElement
{
    /**
     * Owned instance; constructors and copyStrokeTo call copyTo with it as the target rather than
     * replacing it.
     */
    private FloatPoint strokeBuffer = new FloatPoint();
    private GlyphPath brush;
    private FloatPoint fillBuffer = new FloatPoint();
    private VectorPath shading;

    public ShapeElement(GlyphPath brush, FloatPoint strokeBuffer)
    {
        super(5);
        this.brush = brush;
        // Copies the caller's point into this element's own buffer, so later changes to the
        // argument do not reach it.
        strokeBuffer.copyTo(this.strokeBuffer);
    }

    public ShapeElement(VectorPath shading, FloatPoint strokeBuffer)
    {
        super(5);
        setShading(shading);
        strokeBuffer.copyTo(this.strokeBuffer);
    }

    public GlyphPath getBrush()
    {
        return brush;
    }

    public void setBrush(GlyphPath value)
    {
        this.brush = value;
    }

    public VectorPath getShading()
    {
        return shading;
    }

    public void setShading(VectorPath value)
    {
        this.shading = value;
    }

    public FloatPoint getStrokeBuffer()
    {
        // Returns the owned instance itself, so callers who change it change the element.
        return strokeBuffer;
    }

    public void copyStrokeTo(FloatPoint value)
    {
        // The argument is the copy source and this element's stroke buffer is the target.
        value.copyTo(strokeBuffer);
    }

    public FloatPoint getFillBuffer()
    {
        return fillBuffer;
    }

    public void copyFillTo(FloatPoint value)
    {
        // The argument is the copy source and this element's fill buffer is the target.
        value.copyTo(fillBuffer);
    }
}
