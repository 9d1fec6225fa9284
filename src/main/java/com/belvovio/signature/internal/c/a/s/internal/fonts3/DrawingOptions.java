/*
 * Mutable holder of drawing settings: a graphics state, text labels and names, coordinate and size
 * arrays, scale, pixel dimensions, position and depth. Most fields have only setters here; getters
 * exist only for the graphics state, x and y values, scale, width and depth. The arrays are stored
 * by reference, so any later change made through the caller's array is visible through the
 * getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class DrawingOptions
{
    private SubtableHolder graphicsState;
    private String name;
    private String label;
    private String format;
    private double[] xValues;
    private double[] yValues;
    private double[] widths;
    private double[] heights;
    /**
     * Defaults to 0.0 until setScale is called.
     */
    private double scale;
    private int width;
    private int height;
    private String fontFamily;
    private String fontName;
    private String outputPath;
    private String caption;
    private boolean visible;
    private int left;
    private int top;
    private int depth;

    public final SubtableHolder getGraphicsState()
    {
        return graphicsState;
    }
    public final void setGraphicsState(SubtableHolder value)
    {
        graphicsState = value;
    }

    {
        // The instance initializer runs for every constructor, so each object starts with its own
        // SubtableHolder; setGraphicsState can replace it, including with null.
        graphicsState = new SubtableHolder();
    }

    public final void setName(String value)
    {
        name = value;
    }

    public final void setLabel(String value)
    {
        label = value;
    }

    public final void setFormat(String value)
    {
        format = value;
    }

    /**
     * Returns the stored array itself, or null if setXValues was never called.
     */
    public final double[] getXValues()
    {
        return xValues;
    }
    public final void setXValues(double[] value)
    {
        // The array is kept without copying, so writes to it through the caller's reference show
        // up here.
        xValues = value;
    }

    public final double[] getYValues()
    {
        return yValues;
    }
    public final void setYValues(double[] value)
    {
        yValues = value;
    }

    public final void setWidths(double[] value)
    {
        widths = value;
    }

    public final void setHeights(double[] value)
    {
        heights = value;
    }

    public final double getScale()
    {
        return scale;
    }
    public final void setScale(double value)
    {
        scale = value;
    }

    public final int getWidth()
    {
        return width;
    }
    public final void setWidth(int value)
    {
        width = value;
    }

    public final void setHeight(int value)
    {
        height = value;
    }

    public final void setFontFamily(String value)
    {
        fontFamily = value;
    }

    public final void setFontName(String value)
    {
        fontName = value;
    }

    public final void setOutputPath(String value)
    {
        outputPath = value;
    }

    public final void setCaption(String value)
    {
        caption = value;
    }

    public final void setVisible(boolean value)
    {
        visible = value;
    }

    public final void setLeft(int value)
    {
        left = value;
    }

    public final void setTop(int value)
    {
        top = value;
    }

    public final int getDepth()
    {
        return depth;
    }
    /**
     * Depth defaults to 0 until set.
     */
    public final void setDepth(int value)
    {
        depth = value;
    }

    /**
     * Declared after the methods; it can only be written here, since no getter is shown.
     */
    private String tooltip;
    public final void setTooltip(String value)
    {
        tooltip = value;
    }

}
