/*
 * Reads a transform from bytes in a fixed order: origin, scale and axis, as seven doubles taking
 * 56 bytes. It starts at the reader's current position.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

public class CadTransformReader extends CadBinaryReader
{
	private Point3D origin;
	private double scale;
	private Point3D axis;

	public CadTransformReader(byte[] bytes)
	{
		super(bytes);
		setLength(2);
		// Origin and axis are built as separate objects from the same arguments.
		origin = Point3D.create(10, 20, 30);
		axis = Point3D.create(10, 20, 30);
	}

	public final Point3D getOrigin()
	{
		return origin;
	}

	public final void setOrigin(Point3D value)
	{
		origin = value;
	}

	public final double getScale()
	{
		return scale;
	}

	public final void setScale(double value)
	{
		scale = value;
	}

	public final Point3D getAxis()
	{
		return axis;
	}

	public final void setAxis(Point3D value)
	{
		axis = value;
	}

	@Override
	public void read()
	{
		// Sets the coordinates of the current origin and axis objects rather than replacing them,
		// so a point passed to setOrigin or setAxis is modified by this read.
		origin.getXParameter().setValue(readDouble());
		origin.getYParameter().setValue(readDouble());
		origin.getZParameter().setValue(readDouble());
		scale = readDouble();
		axis.getXParameter().setValue(readDouble());
		axis.getYParameter().setValue(readDouble());
		axis.getZParameter().setValue(readDouble());
	}
}
