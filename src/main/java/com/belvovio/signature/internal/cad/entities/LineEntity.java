/*
 * Represents a straight line as two 3D points plus a thickness, on top of ExtrudedEntity's
 * extrusion data. The constructor gives both points fresh instances so neither starts null, and
 * getTypeCode reports the fixed value 19.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/**
 * represents cad line entity 
 */
public class LineEntity extends ExtrudedEntity
{
	private short reservedShortOne = -32768;

	private short reservedShortTwo = -32768;

        /**
         * Overridden only to carry an EntityLabel annotation; it returns the inherited extrusion
         * direction unchanged.
         */
        @Override
        @EntityLabel(name = "getExtrusionDirection")
        public Point3D getExtrusionDirection()
        {
            return super.getExtrusionDirection();
        }

	private Point3D firstPoint;
        @EntityLabel(name = "getFirstPoint")
	public final Point3D getFirstPoint()
	{
		return firstPoint;
	}
        @EntityLabel(name = "setFirstPoint")
	public final void setFirstPoint(Point3D value)
	{
		firstPoint = value;
	}

	private Point3D secondPoint;
        @EntityLabel(name = "getSecondPoint")
	public final Point3D getSecondPoint()
	{
		return secondPoint;
	}
        @EntityLabel(name = "setSecondPoint")
	public final void setSecondPoint(Point3D value)
	{
		secondPoint = value;
	}

	/**
	 * No code in this class assigns this field, so getThickness returns the default 0.0.
	 */
	private double thickness;
        @EntityLabel(name = "getThickness")
	public final double getThickness()
	{
		return thickness;
	}
        @Override
	public int getTypeCode()
	{
		return 19;
	}

	public LineEntity()
	{
		setFirstPoint(new Point3D());
		setSecondPoint(new Point3D());
	}
}
