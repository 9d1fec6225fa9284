/*
 * Holds a circle's center point, radius and thickness on top of an extruded entity and reports its
 * handle as its id. The constructor gives the center a new Point3D; radius has only a getter here.
 * getTypeCode reports 18, which ArcEntity overrides.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class CircleEntity extends ExtrudedEntity
{
	public CircleEntity()
	{
		setCenterPoint(new Point3D());
	}

	/**
	 * The id is the handle itself, so two circles with the same handle report the same id.
	 */
	@Override
	public String getId()
	{
		return getHandle();
	}

	@Override
	@EntityLabel(name = "getExtrusionDirection")
	public Point3D getExtrusionDirection()
	{
		return super.getExtrusionDirection();
	}

	private Point3D centerPoint;

	@EntityLabel(name = "getCenterPoint")
	public Point3D getCenterPoint()
	{
		return this.centerPoint;
	}
	@EntityLabel(name = "setCenterPoint")
	public void setCenterPoint(Point3D value)
	{
		this.centerPoint = value;
	}

	private double radius;

	@EntityLabel(name = "getRadius")
	public final double getRadius()
	{
		return this.radius;
	}

	/**
	 * NaN marks a thickness that was never set; getThickness maps it to 0, so a fresh circle
	 * reports 0 while the field still holds NaN. The field is public and can be assigned directly.
	 */
	public double thickness = Double.NaN;

	/**
	 * Starts at -32768, the value other classes here treat as not set.
	 */
	private short flagCode = -32768;

	@EntityLabel(name = "getThickness")
	public final double getThickness()
	{
		if (DoubleChecks.isNaN(this.thickness))
		{
			return 0;
		}

		return this.thickness;
	}

	@Override
	public int getTypeCode()
	{
		return 18;
	}
}
