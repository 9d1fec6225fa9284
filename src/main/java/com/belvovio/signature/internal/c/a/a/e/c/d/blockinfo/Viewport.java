/*
 * Holds the settings of one viewport as a mutable bean on top of OwnedObject, with no logic beyond
 * storing and returning values. The constructor fills every point, axis and list field with a
 * fresh empty object, so those getters return non-null until a setter is handed null. Fields kept
 * as primitives start at zero. Public boxed fields start null, and each of them except bitFlags
 * has a getter that turns null into 0 or false. ucsHandle, ucsBaseHandle, backgroundHandle,
 * shadeHandle, styleSheet and a few flag fields have getters only. getTypeCode reports the fixed
 * code 0x41 for every instance.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class Viewport extends OwnedObject
{
	/**
	 * Set to true by the constructor, and changed afterwards only through setReady.
	 */
	private boolean ready;

	/**
	 * Returns the raw short with no masking, and 0 on a new instance until setFlags is called.
	 */
	@EntityLabel(value = "getFlags")
	public final short getFlags()
	{
		return this.flags;
	}

	@EntityLabel(value = "setFlags")
	public final void setFlags(final short value)
	{
		this.flags = value;
	}

	private short flags;

	/**
	 * Returns the wrapper as it is, so the result is null while unset, and callers must check
	 * before unboxing. There is no setter, and the constructor leaves it null. Its EntityLabel
	 * value differs from the method name.
	 */
	@EntityLabel(value = "getAttribute45_internalized")
	public final Double getShadeAmount() {
		return shadeAmount;
	}

	private Double shadeAmount = null;

	/** 
	 Viewport Name
	 
	*/
	@EntityLabel(value = "getName")
	public final String getName()
	{
		return name;
	}

	/**
	 * Stores the reference as given. Null is accepted, and getName then returns null.
	 */
	@EntityLabel(value = "setName")
	public final void setName(String value)
	{
		name = value;
	}

	private String name;

	/** 
	 Lower left corner
	 
	*/
	@EntityLabel(value = "getLowerLeft")
	public final Point2D2 getLowerLeft()
	{
		return lowerLeft;
	}

	/**
	 * Stores the caller's object rather than a copy, so later changes made through that reference
	 * show up here. The same holds for every Point2D2, Point3D and ItemList2 setter in this class.
	 */
	@EntityLabel(value = "setLowerLeft")
	public final void setLowerLeft(Point2D2 lowerLeft)
	{
		this.lowerLeft = lowerLeft;
	}

	private Point2D2 lowerLeft;

	/** 
	 Upper right corner
	 
	*/
	@EntityLabel(value = "getUpperRight")
	public final Point2D2 getUpperRight()
	{
		return upperRight;
	}

	@EntityLabel(value = "setUpperRight")
	public final void setUpperRight(Point2D2 upperRight)
	{
		this.upperRight = upperRight;
	}

	private Point2D2 upperRight;

	/** 
	 View center point
	 
	*/
	@EntityLabel(value = "getCenterPoint")
	public final Point2D2 getCenterPoint()
	{
		return centerPoint;
	}

	@EntityLabel(value = "setCenterPoint")
	public final void setCenterPoint(Point2D2 centerPoint)
	{
		this.centerPoint = centerPoint;
	}

	private Point2D2 centerPoint;

	/** 
	 Snap base point
	 
	*/
	@EntityLabel(value = "getSnapPoint")
	public final Point2D2 getSnapPoint()
	{
		return snapPoint;
	}

	@EntityLabel(value = "setSnapPoint")
	public final void setSnapPoint(Point2D2 snapPoint)
	{
		this.snapPoint = snapPoint;
	}

	private Point2D2 snapPoint;

	/** 
	 Snap spacing
	 
	*/
	@EntityLabel(value = "getSnapSpacing")
	public final Point2D2 getSnapSpacing()
	{
		return snapSpacing;
	}

	@EntityLabel(value = "setSnapSpacing")
	public final void setSnapSpacing(Point2D2 snapSpacing)
	{
		this.snapSpacing = snapSpacing;
	}

	private Point2D2 snapSpacing;

	/** 
	 Grid spacing
	 
	*/
	@EntityLabel(value = "getGridSpacing")
	public final Point2D2 getGridSpacing()
	{
		return gridSpacing;
	}

	@EntityLabel(value = "setGridSpacing")
	public final void setGridSpacing(Point2D2 gridSpacing)
	{
		this.gridSpacing = gridSpacing;
	}

	private Point2D2 gridSpacing;

	/** 
	 View direction from target
	 
	*/
	@EntityLabel(value = "getViewDirection")
	public final Point3D getViewDirection()
	{
		return viewDirection;
	}

	@EntityLabel(value = "setViewDirection")
	public final void setViewDirection(Point3D viewDirection)
	{
		this.viewDirection = viewDirection;
	}

	private Point3D viewDirection;

	/** 
	 View target point
	 
	*/
	@EntityLabel(value = "getViewTargetPoint")
	public final Point3D getViewTargetPoint()
	{
		return viewTargetPoint;
	}

	@EntityLabel(value = "setViewTargetPoint")
	public final void setViewTargetPoint(Point3D viewTargetPoint)
	{
		this.viewTargetPoint = viewTargetPoint;
	}

	private Point3D viewTargetPoint;

	/** 
	 Lens length
	 
	*/
	@EntityLabel(value = "getLensLength")
	public final double getLensLength()
	{
		return lensLength;
	}

	@EntityLabel(value = "setLensLength")
	public final void setLensLength(double value)
	{
		lensLength = value;
	}

	/**
	 * Primitive, so it starts at 0.0 and has no unset state, unlike the boxed fields further down.
	 */
	private double lensLength;

	/** 
	 Width/Height ratio
	 
	*/
	@EntityLabel(value = "getViewAspectRatio")
	public final double getViewAspectRatio()
	{
		// Both branches are Double, so the value is unboxed on return. A new instance returns 0.0,
		// and after setViewAspectRatio(1.5) it returns 1.5. Writing null straight into the public
		// field brings back 0.0.
		return (viewAspectRatio == null ? Double.valueOf(0) : viewAspectRatio);
	}

	@EntityLabel(value = "setViewAspectRatio")
	public final void setViewAspectRatio(double value)
	{
		// Autoboxes the primitive argument, so this setter can never put null back; only a direct
		// write to the public field can.
		viewAspectRatio = value;
	}

	/**
	 * Public, so callers may write it directly, including null, without going through the setter.
	 */
	public Double viewAspectRatio = null;

	/**
	 * Overwrites the value the constructor sets to true.
	 */
	public final void setReady(boolean value) {
		ready = value;
	}

	/** 
	 Front clipping plane
	 
	*/
	@EntityLabel(value = "getFrontClipping")
	public final double getFrontClipping()
	{
		return frontClipping;
	}

	@EntityLabel(value = "setFrontClipping")
	public final void setFrontClipping(double value)
	{
		frontClipping = value;
	}

	private double frontClipping;

	/** 
	 Back clipping plane
	 
	*/
	@EntityLabel(value = "getBackClipping")
	public final double getBackClipping()
	{
		return backClipping;
	}

	@EntityLabel(value = "setBackClipping")
	public final void setBackClipping(double value)
	{
		backClipping = value;
	}

	private double backClipping;

	/** 
	 View height
	 
	*/
	@EntityLabel(value = "getViewHeight")
	public final double getViewHeight()
	{
		return viewHeight;
	}

	@EntityLabel(value = "setViewHeight")
	public final void setViewHeight(double value)
	{
		viewHeight = value;
	}

	private double viewHeight;

	/** 
	 Snap rotation angle
	 
	*/
	@EntityLabel(value = "getSnapRotationAngle")
	public final double getSnapRotationAngle()
	{
		return snapRotationAngle;
	}

	@EntityLabel(value = "setSnapRotationAngle")
	public final void setSnapRotationAngle(double value)
	{
		snapRotationAngle = value;
	}

	private double snapRotationAngle;

	/** 
	 View twist angle
	 
	*/
	@EntityLabel(value = "getViewTwistAngle")
	public final double getViewTwistAngle()
	{
		return viewTwistAngle;
	}

	@EntityLabel(value = "setViewTwistAngle")
	public final void setViewTwistAngle(double value)
	{
		viewTwistAngle = value;
	}

	private double viewTwistAngle;

	/** 
	 Circle sides
	 
	*/
	@EntityLabel(value = "getCircleSides")
	public final short getCircleSides()
	{
		return circleSides;
	}

	@EntityLabel(value = "setCircleSides")
	public final void setCircleSides(short value)
	{
		circleSides = value;
	}

	/**
	 * Stored as given with no range check; it reads 0 until set.
	 */
	private short circleSides;

	/** 
	 Fast zoom setting
	 
	*/
	@EntityLabel(value = "getFastZoom")
	public final short getFastZoom()
	{
		// Follows the same null-to-zero rule as the other boxed getters: null yields 0, and after
		// setFastZoom((short)2) it returns 2.
		return ((fastZoom == null ? Short.valueOf((short)0) : fastZoom));
	}

	@EntityLabel(value = "setFastZoom")
	public final void setFastZoom(short value)
	{
		fastZoom = value;
	}

	public Short fastZoom = null;

	/** 
	 UCSICON setting
	 
	*/
	@EntityLabel(value = "getUcsIcon")
	public final short getUcsIcon()
	{
		return ucsIcon;
	}

	@EntityLabel(value = "setUcsIcon")
	public final void setUcsIcon(short value)
	{
		ucsIcon = value;
	}

	private short ucsIcon;

	/** 
	 Snap on/off
	 
	*/
	@EntityLabel(value = "getSnapOnOff")
	public final short getSnapOnOff()
	{
		// An unset field and an explicit 0 both read as 0, so this getter alone cannot show
		// whether a value was ever given. Checking the public field for null tells the two apart.
		return ((snapOnOff == null ? Short.valueOf((short)0) : snapOnOff));
	}

	@EntityLabel(value = "setSnapOnOff")
	public final void setSnapOnOff(short value)
	{
		snapOnOff = value;
	}

	public Short snapOnOff = null;

	/** 
	 Grid on/off
	 
	*/
	@EntityLabel(value = "getGridOnOff")
	public final short getGridOnOff()
	{
		return ((gridOnOff == null ? Short.valueOf((short)0) : gridOnOff));
	}

	@EntityLabel(value = "setGridOnOff")
	public final void setGridOnOff(short value)
	{
		gridOnOff = value;
	}

	public Short gridOnOff = null;

	/** 
	 Snap style
	 
	*/
	@EntityLabel(value = "getSnapStyle")
	public final short getSnapStyle()
	{
		return ((snapStyle == null ? Short.valueOf((short)0) : snapStyle));
	}

	@EntityLabel(value = "setSnapStyle")
	public final void setSnapStyle(short value)
	{
		snapStyle = value;
	}

	public Short snapStyle = null;

	/** 
	 Snap isopair
	 
	*/
	@EntityLabel(value = "getSnapIsopair")
	public final short getSnapIsopair()
	{
		return ((snapIsopair == null ? Short.valueOf((short)0) : snapIsopair));
	}

	@EntityLabel(value = "setSnapIsopair")
	public final void setSnapIsopair(short value)
	{
		snapIsopair = value;
	}

	public Short snapIsopair = null;

	/** 
	 Current view mode
	 
	*/
	@EntityLabel(value = "getViewMode")
	public final short getViewMode()
	{
		return viewMode;
	}

	@EntityLabel(value = "setViewMode")
	public final void setViewMode(short value)
	{
		viewMode = value;
	}

	private short viewMode;

	/** 
	 Style sheet
	 
	*/
	@EntityLabel(value = "getStyleSheet")
	public final String getStyleSheet()
	{
		// Read-only: the class offers no setter, and the constructor leaves it null.
		return styleSheet;
	}

	private String styleSheet;

	/** 
	 Render mode
	 
	*/
	@EntityLabel(value = "getRenderMode")
	public final short getRenderMode()
	{
		return ((renderMode == null ? Short.valueOf((short)0) : renderMode));
	}

	@EntityLabel(value = "setRenderMode")
	public final void setRenderMode(short value)
	{
		renderMode = value;
	}

	public Short renderMode = null;

	/** 
	 UCS origin
	 
	*/
	@EntityLabel(value = "getUcsOrigin")
	public final Point3D getUcsOrigin()
	{
		return ucsOrigin;
	}

	@EntityLabel(value = "setUcsOrigin")
	public final void setUcsOrigin(Point3D ucsOrigin)
	{
		this.ucsOrigin = ucsOrigin;
	}

	private Point3D ucsOrigin;

	/** 
	 X-axis direction
	 
	*/
	@EntityLabel(value = "getUcsXaxis")
	public final Point3D getUcsXaxis()
	{
		return ucsXaxis;
	}

	@EntityLabel(value = "setUcsXaxis")
	public final void setUcsXaxis(Point3D ucsXaxis)
	{
		this.ucsXaxis = ucsXaxis;
	}

	private Point3D ucsXaxis;

	/** 
	 Y-axis direction
	 
	*/
	@EntityLabel(value = "getUcsYaxis")
	public final Point3D getUcsYaxis()
	{
		return ucsYaxis;
	}

	@EntityLabel(value = "setUcsYaxis")
	public final void setUcsYaxis(Point3D ucsYaxis)
	{
		this.ucsYaxis = ucsYaxis;
	}

	private Point3D ucsYaxis;

	/** 
	 UCS handle
	 
	*/
	@EntityLabel(value = "getUcsHandle")
	public final String getUcsHandle()
	{
		// Read-only like styleSheet, so it is null on a new instance.
		return ucsHandle;
	}

	private String ucsHandle;

	/** 
	 UCS base handle
	 
	*/
	@EntityLabel(value = "getUcsBaseHandle")
	public final String getUcsBaseHandle()
	{
		// Read-only, so it is null on a new instance.
		return ucsBaseHandle;
	}

	private String ucsBaseHandle;

	/** 
	 UCS type
	 
	*/
	@EntityLabel(value = "getUcsType")
	public final short getUcsType()
	{
		return ((ucsType == null ? Short.valueOf((short)0) : ucsType));
	}

	@EntityLabel(value = "setUcsType")
	public final void setUcsType(short value)
	{
		ucsType = value;
	}

	public Short ucsType = null;

	/** 
	 Elevation
	 
	*/
	@EntityLabel(value = "getElevation")
	public final double getElevation()
	{
		// A new instance returns 0.0 here, the same value an explicit setElevation(0) would give.
		return (elevation == null ? Double.valueOf(0) : elevation);
	}

	@EntityLabel(value = "setElevation")
	public final void setElevation(double value)
	{
		elevation = value;
	}

	public Double elevation = null;

	/** 
	 Shade plot setting
	 
	*/
	@EntityLabel(value = "getShadePlotSetting")
	public final Short getShadePlotSetting()
	{
		// Unlike the boxed getters above, this returns the wrapper itself, so callers get null
		// rather than 0 while it is unset. It has no setter.
		return shadePlotSetting;
	}

	private Short shadePlotSetting = null;

	/** 
	 Major grid lines
	 
	*/
	@EntityLabel(value = "getMajorGridLines")
	public final short getMajorGridLines()
	{
		return ((majorGridLines == null ? Short.valueOf((short)0) : majorGridLines));
	}

	@EntityLabel(value = "setMajorGridLines")
	public final void setMajorGridLines(short value)
	{
		majorGridLines = value;
	}

	public Short majorGridLines = null;

	/** 
	 Background handle
	 
	*/
	@EntityLabel(value = "getBackgroundHandle")
	public final String getBackgroundHandle()
	{
		return backgroundHandle;
	}

	private String backgroundHandle;

	/** 
	 Shade plot handle
	 
	*/
	@EntityLabel(value = "getShadeHandle")
	public final String getShadeHandle()
	{
		return shadeHandle;
	}

	private String shadeHandle;

	/** 
	 Visual style handle
	 
	*/
	@EntityLabel(value = "getVisualStyleHandle")
	public final String getVisualStyleHandle()
	{
		return visualStyleHandle;
	}

	@EntityLabel(value = "setVisualStyleHandle")
	public final void setVisualStyleHandle(String value)
	{
		visualStyleHandle = value;
	}

	private String visualStyleHandle;

	/** 
	 Default lighting on(1) / off(0)
	 
	*/
	@EntityLabel(value = "getDefaultLights")
	public final boolean getDefaultLights()
	{
		// Null maps to false, so unset lighting reads the same as lighting explicitly switched
		// off.
		return (defaultLights == null ? Boolean.FALSE : defaultLights);
	}

	@EntityLabel(value = "setDefaultLights")
	public final void setDefaultLights(boolean value)
	{
		defaultLights = value;
	}

	public Boolean defaultLights = null;

	/** 
	 Default lightning type
	 
	*/
	@EntityLabel(value = "getDefaultLightType")
	public final short getDefaultLightType()
	{
		return ((defaultLightType == null ? Short.valueOf((short)0) : defaultLightType));
	}

	@EntityLabel(value = "setDefaultLightType")
	public final void setDefaultLightType(short value)
	{
		defaultLightType = value;
	}

	public Short defaultLightType = null;

	/** 
	 Contrast of the ambient light
	 
	*/
	@EntityLabel(value = "getTableContrast")
	public final double getTableContrast()
	{
		// Null maps to 0.0. setTableContrast(0.75) makes it return 0.75.
		return (tableContrast == null ? Double.valueOf(0) : tableContrast);
	}

	@EntityLabel(value = "setTableContrast")
	public final void setTableContrast(double value)
	{
		tableContrast = value;
	}

	public Double tableContrast = null;

	/** 
	 Brightness of the ambient light
	 
	*/
	@EntityLabel(value = "getTableBrightness")
	public final double getTableBrightness()
	{
		return (tableBrightness == null ? Double.valueOf(0) : tableBrightness);
	}

	@EntityLabel(value = "setTableBrightness")
	public final void setTableBrightness(double value)
	{
		tableBrightness = value;
	}

	public Double tableBrightness = null;

	/** 
	 Ambient color
	 
	*/
	@EntityLabel(value = "getAmbientColor1")
	public final short getAmbientColor1()
	{
		return ((ambientColor1 == null ? Short.valueOf((short)0) : ambientColor1));
	}

	@EntityLabel(value = "setAmbientColor1")
	public final void setAmbientColor1(short value)
	{
		ambientColor1 = value;
	}

	public Short ambientColor1 = null;

	/** 
	 Ambient color name
	 
	*/
	@EntityLabel(value = "getAmbientColor3")
	public final String getAmbientColor3()
	{
		// Read-only String with no setter, so it is null on a new instance.
		return ambientColor3;
	}

	private String ambientColor3;

	/**
	 * Public nullable Integer with no accessor, so code that needs it reads and writes the field
	 * directly.
	 */
	public Integer bitFlags = null;

	private Short reserved = null;

	/**
	 * Returns the wrapper unchanged, so it is null while unset. It has no setter, and its
	 * EntityLabel value differs from the method name.
	 */
	@EntityLabel(value = "getAttribute65_internalized")
	public final Short getExtendedFlags()
	{
		return extendedFlags;
	}

	private Short extendedFlags = null;

	/**
	 * Returns the wrapper unchanged and has no setter, so it is null on a new instance.
	 */
	@EntityLabel(value = "getAttribute60_internalized")
	public final Short getStatusFlags()
	{
		return statusFlags;
	}

	private Short statusFlags = null;

	/**
	 * Returns the live list rather than a copy, so adding to the result changes this viewport's
	 * own list. The constructor makes it start empty.
	 */
	public final ItemList2<String> getXrefNames()
	{
		return xrefNames;
	}

	public final void setXrefNames(ItemList2<String> xrefNames)
	{
		this.xrefNames = xrefNames;
	}

	private ItemList2<String> xrefNames;

	/**
	 * Kept apart from xrefNames; nothing in this class keeps the two lists the same length or
	 * pairs their entries.
	 */
	public final ItemList2<String> getXrefPaths()
	{
		return xrefPaths;
	}

	public final void setXrefPaths(ItemList2<String> xrefPaths)
	{
		this.xrefPaths = xrefPaths;
	}

	private ItemList2<String> xrefPaths;

	/**
	 * Read-only String with no setter; it is null on a new instance.
	 */
	@EntityLabel(value = "getAttribute361_internalized")
	public final String getInternalValue()
	{
		return internalValue;
	}

	private String internalValue;

	/**
	 * Gives each point, axis and list field its own new object, so two viewports never share one
	 * through construction. The calls go through final setters, which subclasses cannot override,
	 * so this setup cannot be intercepted. Strings, boxed fields and primitives keep their
	 * defaults of null or zero.
	 */
	public Viewport()
	{
		this.ready = true;
		this.setLowerLeft(new Point2D2());
		this.setUpperRight(new Point2D2());
		this.setCenterPoint(new Point2D2());
		this.setSnapPoint(new Point2D2());
		this.setSnapSpacing(new Point2D2());
		this.setGridSpacing(new Point2D2());
		this.setViewDirection(new Point3D());
		this.setViewTargetPoint(new Point3D());
		this.setXrefNames(new ItemList2<String>());
		this.setXrefPaths(new ItemList2<String>());
		this.setUcsOrigin(new Point3D());
		this.setUcsXaxis(new Point3D());
		this.setUcsYaxis(new Point3D());
	}

	/**
	 * Returns the same constant for every instance and reads no fields.
	 */
	@Override
	public int getTypeCode()
	{
		return 0x41;
	}
}
