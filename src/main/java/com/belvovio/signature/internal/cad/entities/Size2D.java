/*
 * Holds a mutable width and height pair of doubles; the setters store values unchecked, so
 * negative or NaN sizes are kept as given.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Width and height pair.
 */
public class Size2D
{
    private double width;
    private double height;

    /**
     * The no-argument form leaves both values at 0.0 until the setters run.
     */
    Size2D()
    {
    }

    public Size2D(double width, double height)
    {
        setWidth(width);
        setHeight(height);
    }

    /**
     * The width.
     */
    public final double getWidth() {
		return width;
	}
	public final void setWidth(double width) {
		this.width = width;
	}
	/**
     * The height.
     */
    public final double getHeight() {
		return height;
	}
	public final void setHeight(double height) {
		this.height = height;
	}

	@Override
	public String toString()
    {
        // Width fills {0} and height fills {1}, formatted with the invariant culture.
        return StringUtils.format(Culture.getInvariantCulture(), "{{Width={0}, Height={1}}}", (Object[]) new Object[] {getWidth(), getHeight()});
    }
}
