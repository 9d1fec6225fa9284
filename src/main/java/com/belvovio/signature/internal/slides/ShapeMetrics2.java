/*
 * Mutable holder of a label, a visibility flag and width and height doubles on AbstractFormatBase;
 * fields default to null, false and 0.0, and the final accessors cannot be overridden.
 */
package com.belvovio.signature.internal.slides;

class ShapeMetrics2 extends AbstractFormatBase
{
    private String label;
    private boolean visible;
    private double width;
    private double height;

    public final String getLabel()
    {
        return label;
    }

    public final void setLabel(String value)
    {
        label = value;
    }

    public final void setVisible(boolean value)
    {
        visible = value;
    }

    public final double getWidth()
    {
        return width;
    }

    public final void setWidth(double value)
    {
        width = value;
    }

    public final double getHeight()
    {
        return height;
    }

    public final void setHeight(double value)
    {
        height = value;
    }

    public ShapeMetrics2() {}
}
