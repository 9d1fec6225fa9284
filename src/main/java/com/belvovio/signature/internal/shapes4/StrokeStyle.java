package com.belvovio.signature.internal.shapes4;

/**
 * Holds a stroke colour and width as mutable fields with plain accessors; neither value is
 * checked, and they default to null and 0.
 */
class StrokeStyle
{
    private Color color;
    private float width;

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color value)
    {
        color = value;
    }

    public float getWidth()
    {
        return width;
    }

    public void setWidth(float value)
    {
        width = value;
    }
}
