/*
 * Holds a dimension defined by four points: left bottom, right bottom, right top and an arc
 * definition point, each given its own new Point3D by the constructor. The constructor also sets
 * dimension type 5 through the parent's setter, and getTypeCode reports 23. The first three points
 * have getters and setters; the arc definition point has only a setter in this class.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class FourPointEntity extends DimensionEntity2
{
	public FourPointEntity()
	{
		setLeftBottomPoint(new Point3D());
		setRightBottomPoint(new Point3D());
		setRightTopPoint(new Point3D());
		setArcDefinitionPoint(new Point3D());
		// Uses the same parent setter as RadialDimensionEntity, which passes 3 instead of 5.
		setDimensionType(5);
	}

	private Point3D rightBottomPoint;

	@EntityLabel(name = "getRightBottomPoint")
	public final Point3D getRightBottomPoint()
	{
		return this.rightBottomPoint;
	}
	@EntityLabel(name = "setRightBottomPoint")
	public final void setRightBottomPoint(Point3D value)
	{
		this.rightBottomPoint = value;
	}

	private Point3D rightTopPoint;

	@EntityLabel(name = "getRightTopPoint")
	public final Point3D getRightTopPoint()
	{
		return this.rightTopPoint;
	}
	@EntityLabel(name = "setRightTopPoint")
	public final void setRightTopPoint(Point3D value)
	{
		this.rightTopPoint = value;
	}

	private Point3D leftBottomPoint;

	@EntityLabel(name = "getLeftBottomPoint")
	public final Point3D getLeftBottomPoint()
	{
		return this.leftBottomPoint;
	}
	@EntityLabel(name = "setLeftBottomPoint")
	public final void setLeftBottomPoint(Point3D value)
	{
		this.leftBottomPoint = value;
	}

	private Point3D arcDefinitionPoint;

	@EntityLabel(name = "setArcDefinitionPoint")
	public final void setArcDefinitionPoint(Point3D value)
	{
		this.arcDefinitionPoint = value;
	}

	/**
	 * The fixed 23 sets this subtype apart from the other dimension subtypes, which report 26 and
	 * 120.
	 */
	@Override
	public int getTypeCode()
	{
		return 23;
	}
}
