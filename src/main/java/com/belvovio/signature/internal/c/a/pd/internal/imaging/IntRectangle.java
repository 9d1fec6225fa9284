package com.belvovio.signature.internal.c.a.pd.internal.imaging;

/**
 * Stores a set of integers that represents the location and size of a rectangular region.
 *
 */
public class IntRectangle
{

    /**
     * Initializes a new instance of the {@link IntRectangle} class.
     *
     */
    public IntRectangle()
    {
        // An empty rectangle at the origin, the same value ImageExportOptions starts its region
        // with.
        this(0, 0, 0, 0);
    }


    /**
     * Initializes a new instance of the {@link IntRectangle} class.
     *
     * @param x
     *            The X value.
     * @param y
     *            The Y value.
     * @param width
     *            The Width value.
     * @param height
     *            The Height value.
     */
    public IntRectangle(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    /**
     * Gets the X value.
     *
     */
    public int getX()
    {
        return x;
    }


    /**
     * Sets the X value.
     *
     */
    public void setX(int value)
    {
        x = value;
    }

    /**
     * Gets the Y value.
     *
     */
    public int getY()
    {
        return y;
    }


    /**
     * Sets the Y value.
     *
     */
    public void setY(int value)
    {
        y = value;
    }

    /**
     * Gets the Width value.
     *
     */
    public int getWidth()
    {
        return width;
    }


    /**
     * Sets the Width value.
     *
     */
    public void setWidth(int value)
    {
        width = value;
    }

    /**
     * Gets the Height value.
     *
     */
    public int getHeight()
    {
        return height;
    }


    /**
     * Sets the Height value.
     *
     */
    public void setHeight(int value)
    {
        height = value;
    }



    /**
     * Mutable and unchecked: setters store negative or zero sizes as given.
     */
    private int x;
    private int y;
    private int width;
    private int height;
}
