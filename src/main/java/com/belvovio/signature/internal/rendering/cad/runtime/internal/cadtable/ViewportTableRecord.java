/*
 * Holds one viewport table record as a set of typed parameter objects, each made with a numeric
 * code, this record and the subclass name "AcDbViewportTableRecord". The constructor builds nearly
 * every parameter in a fixed order, and the getters and setters then read or swap the stored
 * objects. Two- and three-code values use ClipBoundary and Point3D, each registered on the record
 * right after it is stored. An empty list is created for each of the two layer lists. accept hands
 * the record to a DocumentVisitor so a reader can handle this type on its own.
 */
package com.belvovio.signature.internal.rendering.cad.runtime.internal.cadtable;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadTableRecord;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ClipBoundary;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.BooleanParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.DoubleParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * Overrides only accept from CadTableRecord; everything else here is state plus plain accessors.
 */
public class ViewportTableRecord extends CadTableRecord
{
	/**
	 * Every field except viewLeft and enabled is filled by the constructor, so on a new record
	 * only getViewLeft returns null.
	 */
	private StringParameter ownerHandle;
	private ShortParameter flags;
	/**
	 * Each ClipBoundary field is made from two codes where the second is the first plus ten, such
	 * as 10 and 20 for lowerLeft.
	 */
	private ClipBoundary lowerLeft;
	private ClipBoundary upperRight;
	private ClipBoundary center;
	private ClipBoundary target;
	private ClipBoundary direction;
	private ClipBoundary snapBase;
	/**
	 * Each Point3D field is made from three codes spaced by ten, such as 16, 26 and 36 for
	 * snapSpacing.
	 */
	private Point3D snapSpacing;
	private Point3D gridSpacing;
	private DoubleParameter frontClip;
	private DoubleParameter backClip;
	private DoubleParameter viewHeight;
	private DoubleParameter viewAspect;
	private DoubleParameter lensLength;
	private DoubleParameter twistAngle;
	private DoubleParameter pitchAngle;
	private ShortParameter backgroundObjectRef;
	private ShortParameter sunObjectRef;
	/**
	 * The constructor never assigns this field, so it stays null until setViewLeft is called.
	 */
	private ShortParameter viewLeft;
	private StringParameter viewRight;
	private ShortParameter viewTop;
	private ShortParameter viewBottom;
	private ShortParameter snapAngle;
	private ShortParameter frozenFlag;
	private ShortParameter iconFlag;
	private ShortParameter perspectiveFlag;
	private ShortParameter ucsIconFlag;
	private Point3D viewDirection;
	private Point3D viewDirectionTwo;
	private Point3D viewTwist;
	private StringParameter sunRoot;
	private StringParameter sunTwo;
	private ShortParameter plotStyle;
	private DoubleParameter ucsFlag;
	private ShortParameter ucsMode;
	private ShortParameter sortFlag;
	private StringParameter layerTwo;
	private StringParameter layerThree;
	private StringParameter layerFour;
	private BooleanParameter backgroundObject;
	private ShortParameter shadeMode;
	private DoubleParameter visualStyle;
	private DoubleParameter visualStyleTwo;
	private ShortParameter backgroundFlag;
	private IntParameter sunObject;
	private StringParameter clipHandle;
	private DoubleParameter ucsOrigin;
	/**
	 * Starts as an empty list in the constructor rather than null; callers can add entries through
	 * the getter.
	 */
	private List<StringParameter> layerList;
	private List<StringParameter> frozenLayerList;
	private ShortParameter fastZoom;
	private ShortParameter circleZoom;
	private StringParameter viewportId;
	/**
	 * Plain Java flag with no code or factory call behind it, true by default.
	 */
	private boolean enabled = true;

	/**
	 * Each getter returns the stored object itself, not a copy, so changes made through it show up
	 * in this record.
	 */
	public final StringParameter getViewportId()
	{
		return viewportId;
	}

	/**
	 * Each setter stores the given object as is: it calls neither ParameterFactory nor register,
	 * and it accepts null.
	 */
	public final void setViewportId(StringParameter value)
	{
		viewportId = value;
	}

	public final ShortParameter getCircleZoom()
	{
		return circleZoom;
	}

	public final void setCircleZoom(ShortParameter value)
	{
		circleZoom = value;
	}

	public final ShortParameter getFastZoom()
	{
		return fastZoom;
	}

	public final void setFastZoom(ShortParameter value)
	{
		fastZoom = value;
	}

	/**
	 * Returns the live list, so adding or removing entries changes this record directly.
	 */
	public final List<StringParameter> getLayerList()
	{
		return layerList;
	}

	/**
	 * Replaces the whole list; the list built in the constructor is dropped, and passing null
	 * makes later getLayerList calls return null.
	 */
	public final void setLayerList(List<StringParameter> value)
	{
		layerList = value;
	}

	/**
	 * Same live-list rule as getLayerList: the returned list is the one this record keeps.
	 */
	public final List<StringParameter> getFrozenLayerList()
	{
		return frozenLayerList;
	}

	public final void setFrozenLayerList(List<StringParameter> value)
	{
		frozenLayerList = value;
	}

    /**
     * Unlike the ClipBoundary and Point3D fields, this is a single DoubleParameter made from one
     * code, 45.
     */
    public final DoubleParameter getUcsOrigin()
	{
		return ucsOrigin;
	}

    public final void setUcsOrigin(DoubleParameter value)
	{
		ucsOrigin = value;
	}

	public final StringParameter getOwnerHandle()
	{
		return ownerHandle;
	}

	public final void setOwnerHandle(StringParameter value)
	{
		ownerHandle = value;
	}

	public final ShortParameter getFlags()
	{
		return flags;
	}

	public final void setFlags(ShortParameter value)
	{
		flags = value;
	}

	public final ClipBoundary getLowerLeft()
	{
		return lowerLeft;
	}

	public final void setLowerLeft(ClipBoundary value)
	{
		lowerLeft = value;
	}

	public final ClipBoundary getUpperRight()
	{
		return upperRight;
	}

	public final void setUpperRight(ClipBoundary value)
	{
		upperRight = value;
	}

	public final ClipBoundary getCenter()
	{
		return center;
	}

	public final void setCenter(ClipBoundary value)
	{
		center = value;
	}

	public final ClipBoundary getTarget()
	{
		return target;
	}

	public final void setTarget(ClipBoundary value)
	{
		target = value;
	}

	public final ClipBoundary getDirection()
	{
		return direction;
	}

	public final void setDirection(ClipBoundary value)
	{
		direction = value;
	}

	public final ClipBoundary getSnapBase()
	{
		return snapBase;
	}

	public final void setSnapBase(ClipBoundary value)
	{
		snapBase = value;
	}

	public final Point3D getSnapSpacing()
	{
		return snapSpacing;
	}

	public final void setSnapSpacing(Point3D value)
	{
		snapSpacing = value;
	}

	public final Point3D getGridSpacing()
	{
		return gridSpacing;
	}

	public final void setGridSpacing(Point3D value)
	{
		gridSpacing = value;
	}

	public final DoubleParameter getFrontClip()
	{
		return frontClip;
	}

	public final void setFrontClip(DoubleParameter value)
	{
		frontClip = value;
	}

	public final DoubleParameter getBackClip()
	{
		return backClip;
	}

	public final void setBackClip(DoubleParameter value)
	{
		backClip = value;
	}

	public final DoubleParameter getViewHeight()
	{
		return viewHeight;
	}

	public final void setViewHeight(DoubleParameter value)
	{
		viewHeight = value;
	}

	public final DoubleParameter getViewAspect()
	{
		return viewAspect;
	}

	public final void setViewAspect(DoubleParameter value)
	{
		viewAspect = value;
	}

	public final DoubleParameter getLensLength()
	{
		return lensLength;
	}

	public final void setLensLength(DoubleParameter value)
	{
		lensLength = value;
	}

	public final DoubleParameter getTwistAngle()
	{
		return twistAngle;
	}

	public final void setTwistAngle(DoubleParameter value)
	{
		twistAngle = value;
	}

	public final DoubleParameter getPitchAngle()
	{
		return pitchAngle;
	}

	public final void setPitchAngle(DoubleParameter value)
	{
		pitchAngle = value;
	}

	/**
	 * Reads the flag set by setEnabled; nothing in this class changes it on its own.
	 */
	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean value)
	{
		enabled = value;
	}

	public final ShortParameter getBackgroundObjectRef()
	{
		return backgroundObjectRef;
	}

	public final void setBackgroundObjectRef(ShortParameter value)
	{
		backgroundObjectRef = value;
	}

	public final ShortParameter getSunObjectRef()
	{
		return sunObjectRef;
	}

	public final void setSunObjectRef(ShortParameter value)
	{
		sunObjectRef = value;
	}

	public final ShortParameter getFrozenFlag()
	{
		return frozenFlag;
	}

	public final void setFrozenFlag(ShortParameter value)
	{
		frozenFlag = value;
	}

	/**
	 * Returns null on a fresh record, since no line in the constructor creates this parameter.
	 */
	public final ShortParameter getViewLeft()
	{
		return viewLeft;
	}

	public final void setViewLeft(ShortParameter value)
	{
		viewLeft = value;
	}

	/**
	 * The constructor fills this with a StringParameter made from code 1, while its neighbours
	 * viewTop and viewBottom are ShortParameter.
	 */
	public final StringParameter getViewRight()
	{
		return viewRight;
	}

	public final void setViewRight(StringParameter value)
	{
		viewRight = value;
	}

	public final ShortParameter getViewTop()
	{
		return viewTop;
	}

	public final void setViewTop(ShortParameter value)
	{
		viewTop = value;
	}

	public final ShortParameter getViewBottom()
	{
		return viewBottom;
	}

	public final void setViewBottom(ShortParameter value)
	{
		viewBottom = value;
	}

	public final ShortParameter getSnapAngle()
	{
		return snapAngle;
	}

	public final void setSnapAngle(ShortParameter value)
	{
		snapAngle = value;
	}

	public final ShortParameter getIconFlag()
	{
		return iconFlag;
	}

	public final void setIconFlag(ShortParameter value)
	{
		iconFlag = value;
	}

	public final ShortParameter getPerspectiveFlag()
	{
		return perspectiveFlag;
	}

	public final void setPerspectiveFlag(ShortParameter value)
	{
		perspectiveFlag = value;
	}

	public final ShortParameter getUcsIconFlag()
	{
		return ucsIconFlag;
	}

	public final void setUcsIconFlag(ShortParameter value)
	{
		ucsIconFlag = value;
	}

	public final Point3D getViewDirection()
	{
		return viewDirection;
	}

	public final void setViewDirection(Point3D value)
	{
		viewDirection = value;
	}

	public final Point3D getViewDirectionTwo()
	{
		return viewDirectionTwo;
	}

	public final void setViewDirectionTwo(Point3D value)
	{
		viewDirectionTwo = value;
	}

	public final Point3D getViewTwist()
	{
		return viewTwist;
	}

	public final void setViewTwist(Point3D value)
	{
		viewTwist = value;
	}

	public final StringParameter getSunRoot()
	{
		return sunRoot;
	}

	public final void setSunRoot(StringParameter value)
	{
		sunRoot = value;
	}

	public final StringParameter getSunTwo()
	{
		return sunTwo;
	}

	public final void setSunTwo(StringParameter value)
	{
		sunTwo = value;
	}

	public final ShortParameter getPlotStyle()
	{
		return plotStyle;
	}

	public final void setPlotStyle(ShortParameter value)
	{
		plotStyle = value;
	}

	public final DoubleParameter getUcsFlag()
	{
		return ucsFlag;
	}

	public final void setUcsFlag(DoubleParameter value)
	{
		ucsFlag = value;
	}

	public final ShortParameter getUcsMode()
	{
		return ucsMode;
	}

	public final void setUcsMode(ShortParameter value)
	{
		ucsMode = value;
	}

	public final ShortParameter getSortFlag()
	{
		return sortFlag;
	}

	public final void setSortFlag(ShortParameter value)
	{
		sortFlag = value;
	}

	public final StringParameter getLayerTwo()
	{
		return layerTwo;
	}

	public final void setLayerTwo(StringParameter value)
	{
		layerTwo = value;
	}

	public final StringParameter getLayerThree()
	{
		return layerThree;
	}

	public final void setLayerThree(StringParameter value)
	{
		layerThree = value;
	}

	public final StringParameter getLayerFour()
	{
		return layerFour;
	}

	public final void setLayerFour(StringParameter value)
	{
		layerFour = value;
	}

	public final BooleanParameter getBackgroundObject()
	{
		return backgroundObject;
	}

	public final void setBackgroundObject(BooleanParameter value)
	{
		backgroundObject = value;
	}

	public final ShortParameter getShadeMode()
	{
		return shadeMode;
	}

	public final void setShadeMode(ShortParameter value)
	{
		shadeMode = value;
	}

	public final DoubleParameter getVisualStyle()
	{
		return visualStyle;
	}

	public final void setVisualStyle(DoubleParameter value)
	{
		visualStyle = value;
	}

	public final DoubleParameter getVisualStyleTwo()
	{
		return visualStyleTwo;
	}

	public final void setVisualStyleTwo(DoubleParameter value)
	{
		visualStyleTwo = value;
	}

	public final ShortParameter getBackgroundFlag()
	{
		return backgroundFlag;
	}

	public final void setBackgroundFlag(ShortParameter value)
	{
		backgroundFlag = value;
	}

	public final IntParameter getSunObject()
	{
		return sunObject;
	}

	public final void setSunObject(IntParameter value)
	{
		sunObject = value;
	}

	public final StringParameter getClipHandle()
	{
		return clipHandle;
	}

	public final void setClipHandle(StringParameter value)
	{
		clipHandle = value;
	}

	/**
	 * Creates every parameter, and each is built by a call that receives this, so the record is
	 * passed out before its constructor ends. The setters are final, so calling them here has the
	 * same effect as the direct field writes used for some fields.
	 */
	public ViewportTableRecord()
	{
		// One subclass name is shared by every factory and register call below, so all parameters
		// here report the same subclass.
		String subclass = "AcDbViewportTableRecord";
		// Each cast must match the type the factory returns for that code; a mismatch throws
		// ClassCastException and the record is not built.
		setOwnerHandle((StringParameter)ParameterFactory.create(2, this, subclass));
		// Writes the field directly instead of through its setter, which gives the same result
		// because the setter is a final plain assignment.
		this.sunObjectRef = (ShortParameter)ParameterFactory.create(73, this, subclass);
		this.iconFlag = (ShortParameter)ParameterFactory.create(75, this, subclass);
		this.perspectiveFlag = (ShortParameter)ParameterFactory.create(77, this, subclass);
		this.ucsIconFlag = (ShortParameter)ParameterFactory.create(78, this, subclass);
		this.circleZoom = (ShortParameter)ParameterFactory.create(65, this, subclass);
		this.fastZoom = (ShortParameter)ParameterFactory.create(60, this, subclass);
		// created for registration only; no reference is kept
		ParameterFactory.create(1001, this, subclass);
		// Like the call above, this creates a parameter for code 1070 and keeps no reference to
		// it.
		ParameterFactory.create(1070, this, subclass);
		setFlags((ShortParameter)ParameterFactory.create(70, this, subclass));
		// Each set call must come before the matching getter and register call; swapped, the
		// getter would return null and register would throw NullPointerException.
		setLowerLeft(ClipBoundary.create(10, 20));
		getLowerLeft().register(subclass, this);
		setUpperRight(ClipBoundary.create(11, 21));
		getUpperRight().register(subclass, this);
		setCenter(ClipBoundary.create(12, 22));
		getCenter().register(subclass, this);
		setTarget(ClipBoundary.create(13, 23));
		getTarget().register(subclass, this);
		setDirection(ClipBoundary.create(14, 24));
		getDirection().register(subclass, this);
		setSnapBase(ClipBoundary.create(15, 25));
		getSnapBase().register(subclass, this);
		// Point3D takes three codes where ClipBoundary takes two, and it is registered the same
		// way right after being stored.
		setSnapSpacing(Point3D.create(16, 26, 36));
		getSnapSpacing().register(subclass, this);
		setGridSpacing(Point3D.create(17, 27, 37));
		getGridSpacing().register(subclass, this);
		this.ucsOrigin = (DoubleParameter)ParameterFactory.create(45, this, subclass);
		setFrontClip((DoubleParameter)ParameterFactory.create(42, this, subclass));
		setBackClip((DoubleParameter)ParameterFactory.create(43, this, subclass));
		setViewHeight((DoubleParameter)ParameterFactory.create(44, this, subclass));
		setViewAspect((DoubleParameter)ParameterFactory.create(40, this, subclass));
		this.lensLength = (DoubleParameter)ParameterFactory.create(41, this, subclass);
		setTwistAngle((DoubleParameter)ParameterFactory.create(50, this, subclass));
		setPitchAngle((DoubleParameter)ParameterFactory.create(51, this, subclass));
		setBackgroundObjectRef((ShortParameter)ParameterFactory.create(72, this, subclass));
        this.frozenFlag = (ShortParameter)ParameterFactory.create(76, this, subclass);
        // Both layer lists start empty and get no factory call or code, unlike the parameters
        // around them.
        layerList = new List<StringParameter>();
		frozenLayerList = new List<StringParameter>();
		setViewRight((StringParameter)ParameterFactory.create(1, this, subclass));
		setViewTop((ShortParameter)ParameterFactory.create(281, this, subclass));
		setViewBottom((ShortParameter)ParameterFactory.create(71, this, subclass));
		setSnapAngle((ShortParameter)ParameterFactory.create(74, this, subclass));
		// Uses three-digit codes 110, 120 and 130, again spaced by ten, and registers the point
		// under the same subclass.
		setViewDirection(Point3D.create(110, 120, 130));
		getViewDirection().register(subclass, this);
		setViewDirectionTwo(Point3D.create(111, 121, 131));
		getViewDirectionTwo().register(subclass, this);
		setViewTwist(Point3D.create(112, 122, 132));
		getViewTwist().register(subclass, this);
		setSunRoot((StringParameter)ParameterFactory.create(345, this, subclass));
		setSunTwo((StringParameter)ParameterFactory.create(346, this, subclass));
		setPlotStyle((ShortParameter)ParameterFactory.create(79, this, subclass));
		setUcsFlag((DoubleParameter)ParameterFactory.create(146, this, subclass));
		setUcsMode((ShortParameter)ParameterFactory.create(170, this, subclass));
		setSortFlag((ShortParameter)ParameterFactory.create(61, this, subclass));
		setLayerTwo((StringParameter)ParameterFactory.create(332, this, subclass));
		setLayerThree((StringParameter)ParameterFactory.create(333, this, subclass));
		setLayerFour((StringParameter)ParameterFactory.create(348, this, subclass));
		setBackgroundObject((BooleanParameter)ParameterFactory.create(292, this, subclass));
		setShadeMode((ShortParameter)ParameterFactory.create(282, this, subclass));
		// visualStyleTwo is created from code 141 before visualStyle from code 142, so factory
		// calls run in that order.
		setVisualStyleTwo((DoubleParameter)ParameterFactory.create(141, this, subclass));
		setVisualStyle((DoubleParameter)ParameterFactory.create(142, this, subclass));
		setBackgroundFlag((ShortParameter)ParameterFactory.create(63, this, subclass));
		setSunObject((IntParameter)ParameterFactory.create(421, this, subclass));
		setClipHandle((StringParameter)ParameterFactory.create(431, this, subclass));
		// Last parameter created; after this line every field but viewLeft holds an object.
		this.viewportId = (StringParameter)ParameterFactory.create(361, this, subclass);
	}

	/**
	 * Double dispatch: the visit overload is picked at compile time from the static type
	 * ViewportTableRecord, so a subclass would still reach this overload unless it overrides
	 * accept.
	 */
	@Override
	public void accept(DocumentVisitor visitor)
	{
		visitor.visit(this);
	}
}
