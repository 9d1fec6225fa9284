/*
 * Extends the circle entity with start and end angles, each with a plain getter and setter and a
 * default of 0, and with its own extrusion direction slot that the constructor fills with a new
 * Point3D. getTypeCode reports 17, replacing the circle's 18.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class ArcEntity extends CircleEntity
{
	public ArcEntity()
	{
		setArcExtrusionDirection(new Point3D());
	}

	/**
	 * Written only by setArcExtrusionDirection and separate from the value getExtrusionDirection
	 * returns, which comes from the parent class.
	 */
	private Point3D extrusionDirection;

	@EntityLabel(name = "setArcExtrusionDirection")
	public final void setArcExtrusionDirection(Point3D value)
	{
		this.extrusionDirection = value;
	}

	private double endAngle;

	@EntityLabel(name = "getEndAngle")
	public double getEndAngle()
	{
		return this.endAngle;
	}
	@EntityLabel(name = "setEndAngle")
	public void setEndAngle(double value)
	{
		this.endAngle = value;
	}

	private double startAngle;

	@EntityLabel(name = "getStartAngle")
	public double getStartAngle()
	{
		return this.startAngle;
	}
	@EntityLabel(name = "setStartAngle")
	public void setStartAngle(double value)
	{
		this.startAngle = value;
	}

	@Override
	public int getTypeCode()
	{
		return 17;
	}
}
