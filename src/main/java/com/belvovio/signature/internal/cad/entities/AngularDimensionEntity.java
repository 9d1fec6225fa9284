/*
 * Holds the geometry of an angular dimension on top of DimensionEntity2: six Point3D slots (arc
 * point, two extension line points, arc center and two leader points) with getters and setters,
 * plus start and end angles and partial and leader values that only have getters here. The
 * constructor fills every point slot with its own new Point3D, so the point getters return an
 * object rather than null on a fresh instance. getTypeCode reports the fixed code 120 for this
 * subtype.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class AngularDimensionEntity extends DimensionEntity2
{
	public AngularDimensionEntity()
	{
		// Each slot gets a separate Point3D instance, so changing one point through its getter
		// does not move any other point.
		setDimLineArcPoint(new Point3D());
		setExtensionLine1Point(new Point3D());
		setExtensionLine2Point(new Point3D());
		setArcCenter(new Point3D());
		setLeaderPoint1(new Point3D());
		setLeaderPoint2(new Point3D());
	}

	private Point3D dimLineArcPoint;

	@EntityLabel(name = "getDimLineArcPoint")
	public final Point3D getDimLineArcPoint()
	{
		return this.dimLineArcPoint;
	}
	@EntityLabel(name = "setDimLineArcPoint")
	public final void setDimLineArcPoint(Point3D value)
	{
		this.dimLineArcPoint = value;
	}

	private Point3D extensionLine1Point;

	@EntityLabel(name = "getExtensionLine1Point")
	public final Point3D getExtensionLine1Point()
	{
		return this.extensionLine1Point;
	}
	@EntityLabel(name = "setExtensionLine1Point")
	public final void setExtensionLine1Point(Point3D value)
	{
		this.extensionLine1Point = value;
	}

	private Point3D extensionLine2Point;

	@EntityLabel(name = "getExtensionLine2Point")
	public final Point3D getExtensionLine2Point()
	{
		return this.extensionLine2Point;
	}
	@EntityLabel(name = "setExtensionLine2Point")
	public final void setExtensionLine2Point(Point3D value)
	{
		this.extensionLine2Point = value;
	}

	private Point3D arcCenter;

	@EntityLabel(name = "getArcCenter")
	public final Point3D getArcCenter()
	{
		return this.arcCenter;
	}
	@EntityLabel(name = "setArcCenter")
	public final void setArcCenter(Point3D value)
	{
		this.arcCenter = value;
	}

	/**
	 * Kept as a short and returned as is by isPartial, so callers get the raw number rather than a
	 * boolean and must compare it themselves.
	 */
	private short partialFlag;

	@EntityLabel(name = "isPartial")
	public final short isPartial()
	{
		return this.partialFlag;
	}

	/**
	 * Both angles are doubles that default to 0 and, unlike the point slots, have no setter in
	 * this class.
	 */
	private double startAngle;

	@EntityLabel(name = "getStartAngle")
	public final double getStartAngle()
	{
		return this.startAngle;
	}

	private double endAngle;

	@EntityLabel(name = "getEndAngle")
	public final double getEndAngle()
	{
		return this.endAngle;
	}

	/**
	 * Like partialFlag, hasLeader returns the raw short, not a boolean.
	 */
	private short leaderFlag;

	@EntityLabel(name = "hasLeader")
	public final short hasLeader()
	{
		return this.leaderFlag;
	}

	private Point3D leaderPoint1;

	@EntityLabel(name = "getLeaderPoint1")
	public final Point3D getLeaderPoint1()
	{
		return this.leaderPoint1;
	}
	@EntityLabel(name = "setLeaderPoint1")
	public final void setLeaderPoint1(Point3D value)
	{
		this.leaderPoint1 = value;
	}

	private Point3D leaderPoint2;

	@EntityLabel(name = "getLeaderPoint2")
	public final Point3D getLeaderPoint2()
	{
		return this.leaderPoint2;
	}
	@EntityLabel(name = "setLeaderPoint2")
	public final void setLeaderPoint2(Point3D value)
	{
		this.leaderPoint2 = value;
	}

	/**
	 * The fixed 120 sets this subtype apart; other entities in this package return their own fixed
	 * codes, such as 17 for arcs and 18 for circles.
	 */
	@Override
	public int getTypeCode()
	{
		return 120;
	}
}
