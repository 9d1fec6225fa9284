/*
 * Layout record of type code 82, owned under DwgObjectType.LAYOUT. It stores a name, tab order,
 * control flag, 2D limits, 3D insertion base and extents, elevation, UCS origin and axes, a UCS
 * orthographic type, and several handles kept as strings. The constructor allocates every point
 * field, so their getters return non-null values until a setter is passed null. The control flag
 * and the UCS orthographic type each have a public pair that goes through overridable internal
 * accessors, so a subclass that overrides the internal getter or setter changes both views.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.dwg.DwgViewOrientation;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class LayoutObject extends LayoutBase
{

	private String layoutName;

	@EntityLabel(value = "getLayoutName")
	public final String getLayoutName()
	{
		return layoutName;
	}
	
	@EntityLabel(value = "setLayoutName")
	public final void setLayoutName(String value)
	{
		layoutName = value;
	}

	private short internalControlFlag;

	@EntityLabel(value = "getInternalControlFlag")
	public short getInternalControlFlag()
	{
		return internalControlFlag;
	}
	
	@EntityLabel(value = "setInternalControlFlag")
	public void setInternalControlFlag(short value)
	{
		internalControlFlag = value;
	}

	public final short getControlFlag()
	{
		// Calls the non-final getInternalControlFlag rather than reading the field, so an override
		// of it is honored here as well.
		return getInternalControlFlag();
	}
	
	public final void setControlFlag(short value)
	{
		setInternalControlFlag(value);
	}

	private short tabOrder;

	@EntityLabel(value = "getTabOrder")
	public final short getTabOrder()
	{
		return tabOrder;
	}
	
	@EntityLabel(value = "setTabOrder")
	public final void setTabOrder(short value)
	{
		tabOrder = value;
	}

	/**
	 * The limits are 2D points (Point2D2), while the extents, base point and UCS vectors are
	 * Point3D.
	 */
	private Point2D2 minLimits;

	@EntityLabel(value = "getMinLimits")
	public final Point2D2 getMinLimits()
	{
		return minLimits;
	}
	
	@EntityLabel(value = "setMinLimits")
	public final void setMinLimits(Point2D2 value)
	{
		minLimits = value;
	}

	private Point2D2 maxLimits;

	@EntityLabel(value = "getMaxLimits")
	public final Point2D2 getMaxLimits()
	{
		return maxLimits;
	}
	
	@EntityLabel(value = "setMaxLimits")
	public final void setMaxLimits(Point2D2 value)
	{
		maxLimits = value;
	}

	private Point3D insertionBasePoint;

	@EntityLabel(value = "getInsertionBasePoint")
	public final Point3D getInsertionBasePoint()
	{
		return insertionBasePoint;
	}
	
	@EntityLabel(value = "setInsertionBasePoint")
	public final void setInsertionBasePoint(Point3D value)
	{
		insertionBasePoint = value;
	}

	private Point3D minExtents;

	@EntityLabel(value = "getMinExtents")
	public final Point3D getMinExtents()
	{
		return minExtents;
	}
	
	@EntityLabel(value = "setMinExtents")
	public final void setMinExtents(Point3D value)
	{
		minExtents = value;
	}

	private Point3D maxExtents;

	@EntityLabel(value = "getMaxExtents")
	public final Point3D getMaxExtents()
	{
		return maxExtents;
	}
	
	@EntityLabel(value = "setMaxExtents")
	public final void setMaxExtents(Point3D value)
	{
		maxExtents = value;
	}

	/**
	 * Elevation has no unset marker; a new layout reports 0.0.
	 */
	private double elevation;

	@EntityLabel(value = "getElevation")
	public final double getElevation()
	{
		return elevation;
	}
	
	@EntityLabel(value = "setElevation")
	public final void setElevation(double value)
	{
		elevation = value;
	}

	private Point3D ucsOrigin;

	@EntityLabel(value = "getUcsOrigin")
	public final Point3D getUcsOrigin()
	{
		return ucsOrigin;
	}
	
	@EntityLabel(value = "setUcsOrigin")
	public final void setUcsOrigin(Point3D value)
	{
		ucsOrigin = value;
	}

	private Point3D ucsXAxis;

	@EntityLabel(value = "getUcsXAxis")
	public final Point3D getUcsXAxis()
	{
		return ucsXAxis;
	}
	
	@EntityLabel(value = "setUcsXAxis")
	public final void setUcsXAxis(Point3D value)
	{
		ucsXAxis = value;
	}

	private Point3D ucsYAxis;

	@EntityLabel(value = "getUcsYAxis")
	public final Point3D getUcsYAxis()
	{
		return ucsYAxis;
	}
	
	@EntityLabel(value = "setUcsYAxis")
	public final void setUcsYAxis(Point3D value)
	{
		ucsYAxis = value;
	}

	/**
	 * Holds the index form of the UCS orthographic type; the default 0 selects the first
	 * DwgViewOrientation value.
	 */
	private short internalUcsOrthographicType;

	@EntityLabel(value = "getInternalUcsOrthographicType")
	public short getInternalUcsOrthographicType()
	{
		return internalUcsOrthographicType;
	}
	
	@EntityLabel(value = "setInternalUcsOrthographicType")
	public void setInternalUcsOrthographicType(short value)
	{
		internalUcsOrthographicType = value;
	}

	public final DwgViewOrientation getUcsOrthographicType()
	{
		// The stored short indexes DwgViewOrientation.getValues(). A value outside that array's
		// range throws when read, so setInternalUcsOrthographicType must only receive valid
		// indices.
		return DwgViewOrientation.getValues()[getInternalUcsOrthographicType()];
	}
	
	public final void setUcsOrthographicType(DwgViewOrientation value)
	{
		// Stores the enum's ordinal, so the round trip through getUcsOrthographicType depends on
		// getValues() listing constants in ordinal order. A null value throws
		// NullPointerException.
		setInternalUcsOrthographicType((short)value.ordinal());
	}

	/**
	 * Handles are held as strings, not as references to the objects they identify.
	 */
	private String blockTableRecordHandle;

	@EntityLabel(value = "getBlockTableRecordHandle")
	public final String getBlockTableRecordHandle()
	{
		return blockTableRecordHandle;
	}
	
	@EntityLabel(value = "setBlockTableRecordHandle")
	public final void setBlockTableRecordHandle(String value)
	{
		blockTableRecordHandle = value;
	}

	private String lastActiveViewportHandle;

	@EntityLabel(value = "getLastActiveViewportHandle")
	public final String getLastActiveViewportHandle()
	{
		return lastActiveViewportHandle;
	}
	
	@EntityLabel(value = "setLastActiveViewportHandle")
	public final void setLastActiveViewportHandle(String value)
	{
		lastActiveViewportHandle = value;
	}

	/**
	 * These two handle fields have getters only in this class and stay null for a new layout.
	 */
	private String ucsNamedHandle;

	@EntityLabel(value = "getUcsTableRecordHandleWhenUcsNamed")
	public final String getUcsTableRecordHandleWhenUcsNamed()
	{
		return ucsNamedHandle;
	}

	private String ucsOrthographicHandle;

	@EntityLabel(value = "getUcsTableRecordHandleWhenOrthographicUcs")
	public final String getUcsTableRecordHandleWhenOrthographicUcs()
	{
		return ucsOrthographicHandle;
	}

	public LayoutObject()
	{
		setOwner(DwgObjectType.LAYOUT);
		// Each layout gets its own point instances, so changing a point through one layout's
		// getter leaves other layouts untouched.
		setMinLimits(new Point2D2());
		setMaxLimits(new Point2D2());
		setInsertionBasePoint(new Point3D());
		setMinExtents(new Point3D());
		setMaxExtents(new Point3D());
		setUcsOrigin(new Point3D());
		setUcsXAxis(new Point3D());
		setUcsYAxis(new Point3D());
	}

	@Override
	public int getTypeCode()
	{
		return 82;
	}
}
