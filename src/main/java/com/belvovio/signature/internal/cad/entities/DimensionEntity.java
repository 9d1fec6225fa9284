/*
 * Dimension entity of type code 121 holding four 3D points and a double that can only be read. The
 * constructor gives each point a fresh Point3D, so no point getter returns null until its setter
 * is passed null.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class DimensionEntity extends DimensionEntity2
{
	private Point3D maxExtentsPoint;

	@EntityLabel(value = "getCenterPoint")
	public final Point3D getCenterPoint()
	{
		// The center point is kept in the field named maxExtentsPoint; getCenterPoint and
		// setCenterPoint are its only accessors here.
		return maxExtentsPoint;
	}
	
	@EntityLabel(value = "setCenterPoint")
	public final void setCenterPoint(Point3D value)
	{
		maxExtentsPoint = value;
	}

	private Point3D chordPoint;

	@EntityLabel(value = "getChordPoint")
	public final Point3D getChordPoint()
	{
		return chordPoint;
	}
	
	@EntityLabel(value = "setChordPoint")
	public final void setChordPoint(Point3D value)
	{
		chordPoint = value;
	}

	private double unknownValue;

	@EntityLabel(value = "getUnknown")
	public final double getUnknown()
	{
		return unknownValue;
	}

	private Point3D overrideCenter;

	@EntityLabel(value = "getOverrideCenter")
	public final Point3D getOverrideCenter()
	{
		return overrideCenter;
	}
	
	@EntityLabel(value = "setOverrideCenter")
	public final void setOverrideCenter(Point3D value)
	{
		overrideCenter = value;
	}

	private Point3D jogPoint;

	@EntityLabel(value = "getJogPoint")
	public final Point3D getJogPoint()
	{
		return jogPoint;
	}
	
	@EntityLabel(value = "setJogPoint")
	public final void setJogPoint(Point3D value)
	{
		jogPoint = value;
	}

	public DimensionEntity()
	{
		// Each point gets its own instance, so changing one entity's point through its getter does
		// not affect another entity.
		setCenterPoint(new Point3D());
		setChordPoint(new Point3D());
		setOverrideCenter(new Point3D());
		setJogPoint(new Point3D());
	}

	@Override
	public int getTypeCode()
	{
		return 121;
	}
}
