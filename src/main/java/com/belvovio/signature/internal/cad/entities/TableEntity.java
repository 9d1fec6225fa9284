/*
 * Table entity of type code 7 with an insertion point, per-axis scale, rotation, column and row
 * counts and spacing, two flag shorts and a name. Unset doubles are NaN and unset shorts are
 * -32768. The getters turn these markers into defaults (1 for scales, 0 for rotation, counts and
 * spacing) or into null for the two flag getters. getFlags merges the two flags into one value.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class TableEntity extends ExtrudedEntity
{
	public TableEntity()
	{
		// The insertion point is allocated here, so getInsertionPoint is non-null for a new table.
		setInsertionPoint(new Point3D());
	}

	@Override
	@EntityLabel(value = "getExtrusionDirection")
	public Point3D getExtrusionDirection() 
	{ 
		// Overrides only to attach the EntityLabel annotation; the point itself comes from
		// ExtrudedEntity.
		return super.getExtrusionDirection(); 
	}
	

	private Point3D insertionPoint;
	@EntityLabel(value = "getInsertionPoint")
	public final Point3D getInsertionPoint() 
	{ 
		return insertionPoint; 
	}
	
	@EntityLabel(value = "setInsertionPoint")
	public final void setInsertionPoint(Point3D value) 
	{ 
		insertionPoint = value; 
	}

	private double scaleXValue = Double.NaN;

	@EntityLabel(value = "getScaleX")
	public final double getScaleX()
	{
		// A NaN scale reads as a factor of 1; the Y and Z getters follow the same rule.
		if (DoubleChecks.isNaN(scaleXValue))
		{
			return 1;
		}
		else
		{
			return scaleXValue;
		}
	}

	private double scaleYValue = Double.NaN;

	@EntityLabel(value = "getScaleY")
	public final double getScaleY()
	{
		if (DoubleChecks.isNaN(scaleYValue))
		{
			return 1;
		}
		else
		{
			return scaleYValue;
		}
	}

	private double scaleZValue = Double.NaN;

	@EntityLabel(value = "getScaleZ")
	public final double getScaleZ()
	{
		if (DoubleChecks.isNaN(scaleZValue))
		{
			return 1;
		}
		else
		{
			return scaleZValue;
		}
	}

	private double rotationAngle = Double.NaN;

	@EntityLabel(value = "getRotationAngle")
	public final double getRotationAngle()
	{
		if (DoubleChecks.isNaN(rotationAngle))
		{
			return 0;
		}
		else
		{
			return rotationAngle;
		}
	}

	private short columnCount = -32768;

	@EntityLabel(value = "getColumnCount")
	public final short getColumnCount()
	{
		// A count of -32768 is the unset marker and reads as 0, the same as an explicit 0; row
		// count behaves alike.
		if (columnCount == -32768)
		{
			return 0;
		}
		else
		{
			return columnCount;
		}
	}

	private short rowCount = -32768;

	@EntityLabel(value = "getRowCount")
	public final short getRowCount()
	{
		if (-32768 == rowCount)
		{
			return 0;
		}
		else
		{
			return rowCount;
		}
	}

	private double columnSpacing = Double.NaN;

	@EntityLabel(value = "getColumnSpacing")
	public final double getColumnSpacing()
	{
		if (DoubleChecks.isNaN(columnSpacing))
		{
			return 0;
		}
		else
		{
			return columnSpacing;
		}
	}

	private double rowSpacing = Double.NaN;

	@EntityLabel(value = "getRowSpacing")
	public final double getRowSpacing()
	{
		if (DoubleChecks.isNaN(rowSpacing))
		{
			return 0;
		}
		else
		{
			return rowSpacing;
		}
	}

	private short internalFlag = -32768;

	@EntityLabel(value = "getInternalFlag")
	public Short getInternalFlag()
	{
		if (-32768 == internalFlag)
		{
			return null;
		}
		else
		{
			return internalFlag;
		}
	}
	
	private short internalAdditionFlag = -32768;

	@EntityLabel(value = "getInternalAdditionFlag")
	public Short getInternalAdditionFlag()
	{
		if (-32768 == internalAdditionFlag)
		{
			return null;
		}
		else
		{
			return internalAdditionFlag;
		}
	}

	public final short getFlags()
	{
		// The primary flag wins whenever it is set, and the addition flag is used only when the
		// primary is unset. Example: primary unset and addition 4 gives 4; primary 2 and addition
		// 4 gives 2; both unset gives 0.
		if (getInternalFlag() == null && getInternalAdditionFlag() != null)
		{
			return getInternalAdditionFlag();
		}
		return getInternalFlag() == null ? (short) 0 : getInternalFlag().shortValue();
	}

	private String name;

	@EntityLabel(value = "getName")
	public final String getName()
	{
		return name;
	}

	@Override
	public int getTypeCode()
	{
		return 7;
	}
}
