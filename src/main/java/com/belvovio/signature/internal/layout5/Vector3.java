/*
 * Holds three mutable double coordinates, X, Y and Z, each zero until set through its setter.
 */
package com.belvovio.signature.internal.layout5;

final class Vector3
{
	/** Default constructor. */
	public Vector3()
	{
	}

	final double getX()
	{
		return x;
	}
	final void setX(double value)
	{
		x = value;
	}
	private double x;

	final double getY()
	{
		return y;
	}
	final void setY(double value)
	{
		y = value;
	}
	private double y;

	final double getZ()
	{
		return z;
	}
	final void setZ(double value)
	{
		z = value;
	}
	private double z;
}
