/*
 * Abstract drawing element that adds x and y coordinate arrays and an array of ShapeContext
 * points. It stores and returns each array by reference, with no copying or length checks between
 * them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing2;

public abstract class PolygonElement extends DrawingElement
{
    private float[] xCoords;
    private float[] yCoords;
    private ShapeContext[] points;

    protected PolygonElement(int type)
    {
        // Subclasses supply the type code; flags stay 0 and the transform is created lazily by
        // DrawingElement.
        super(type);
    }

    public ShapeContext[] getPoints()
    {
        return points;
    }

    public void setPoints(ShapeContext[] value)
    {
        this.points = value;
    }

    public float[] getYCoords()
    {
        return yCoords;
    }

    public void setYCoords(float[] value)
    {
        this.yCoords = value;
    }

    public float[] getXCoords()
    {
        return xCoords;
    }

    public void setXCoords(float[] value)
    {
        this.xCoords = value;
    }
}
