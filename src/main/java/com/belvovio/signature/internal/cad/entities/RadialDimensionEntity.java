/*
 * Holds a radial dimension's leader length and radius definition point on top of DimensionEntity2.
 * The constructor sets dimension type 3 through the parent and gives the point a new Point3D.
 * Leader length has only a getter here, and getTypeCode reports 26.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class RadialDimensionEntity extends DimensionEntity2
{
	public RadialDimensionEntity()
	{
		setDimensionType(3);
		setRadiusDefinitionPoint(new Point3D());
	}

	private double leaderLength;

	@EntityLabel(name = "getLeaderLength")
	public final double getLeaderLength()
	{
		return this.leaderLength;
	}

	private Point3D radiusDefinitionPoint;

	@EntityLabel(name = "getRadiusDefinitionPoint")
	public final Point3D getRadiusDefinitionPoint()
	{
		return this.radiusDefinitionPoint;
	}
	@EntityLabel(name = "setRadiusDefinitionPoint")
	public final void setRadiusDefinitionPoint(Point3D value)
	{
		this.radiusDefinitionPoint = value;
	}

	@Override
	public int getTypeCode()
	{
		return 26;
	}
}
