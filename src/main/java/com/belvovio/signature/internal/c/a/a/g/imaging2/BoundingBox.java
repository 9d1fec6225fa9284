/*
 * Mutable box with an origin (x, y, z) and a width, height and depth, one getter and setter per
 * value, and no checks on any of them.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

public class BoundingBox extends EmptyMarker
{
	public BoundingBox()
	{
	}

	/**
	 * x and y are protected with overridable accessors, so subclasses may reach them directly; the
	 * other four values are private behind final accessors.
	 */
	protected double x;
	protected double y;
	private double z;
	private double width;
	private double height;
	private double depth;

	public double getX()
	{
		return x;
	}
	public void setX(double value)
	{
		x = value;
	}
	public double getY()
	{
		return y;
	}
	public void setY(double value)
	{
		y = value;
	}
	public final double getZ()
	{
		return z;
	}
	public final void setZ(double value)
	{
		z = value;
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
	public final double getDepth()
	{
		return depth;
	}
	public final void setDepth(double value)
	{
		depth = value;
	}
}
