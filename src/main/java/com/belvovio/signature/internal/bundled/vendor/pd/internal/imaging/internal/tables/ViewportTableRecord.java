/*
 * Holds the settings of one viewport table record as a set of value objects, each made during
 * construction from the class name "AcDbViewportTableRecord" and a numeric code, with this record
 * passed in. Scalar values come from ObjectFactory.create and are cast to the wrapper type each
 * property expects. Points are built from one code per axis and then filled by their own read
 * call, which needs the point to be stored first. After construction the record only holds
 * references: every getter returns the stored object and every setter replaces it without copying
 * or checking. Visitors reach the record through accept.
 */
package com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.tables;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DwgBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point2D2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Point3D;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.values.ObjectFactory;
import com.belvovio.signature.internal.imaging.internal.entityreader.DwgVisitor;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.collections.ObjectList;

public class ViewportTableRecord extends DwgBlockBase {

    /**
     * This is passed to every create and read call while the constructor is still running, so any
     * property assigned further down is still null at that moment. Moving a step earlier or later
     * therefore changes what those calls can see of the record.
     */
    public ViewportTableRecord() {
        String dxfClassName = "AcDbViewportTableRecord";
        // The enabled field has no initializer, so without this line a new record would report
        // false from isEnabled.
        enabled = true;

        // Each cast assumes ObjectFactory.create returns the matching wrapper for that code; if it
        // returns another type, a ClassCastException ends construction and no record is produced.
        setStyleName((CadStringValue) ObjectFactory.create(2, this, dxfClassName));
        setFastZoom((CadHandleValue) ObjectFactory.create(73, this, dxfClassName));
        setCircleSides((CadHandleValue) ObjectFactory.create(75, this, dxfClassName));
        setSnapOn((CadHandleValue) ObjectFactory.create(77, this, dxfClassName));
        setGridOn((CadHandleValue) ObjectFactory.create(78, this, dxfClassName));
        setViewUcsFlag((CadHandleValue) ObjectFactory.create(65, this, dxfClassName));
        setDefaultUcsFlag((CadHandleValue) ObjectFactory.create(60, this, dxfClassName));

        // registered with this record only, no reference is kept
        ObjectFactory.create(1001, this, dxfClassName);
        ObjectFactory.create(1070, this, dxfClassName);

        setFlags((CadHandleValue) ObjectFactory.create(70, this, dxfClassName));
        // A two-axis point takes one code per axis, and the two codes differ by 10 (10 and 20
        // here). The point must be stored before read is called, because getLowerLeft returns the
        // field; calling read first would act on null and throw a NullPointerException.
        setLowerLeft(Point2D2.create(10, 20));
        getLowerLeft().read(dxfClassName, this);
        setUpperRight(Point2D2.create(11, 21));
        getUpperRight().read(dxfClassName, this);
        setCenter(Point2D2.create(12, 22));
        getCenter().read(dxfClassName, this);
        setSnapBase(Point2D2.create(13, 23));
        getSnapBase().read(dxfClassName, this);
        setSnapSpacing(Point2D2.create(14, 24));
        getSnapSpacing().read(dxfClassName, this);
        setGridSpacing(Point2D2.create(15, 25));
        getGridSpacing().read(dxfClassName, this);
        // Three-axis points take three codes, again stepping by 10 (16, 26, 36), and keep the same
        // store-then-read order.
        setViewDirection(Point3D.create(16, 26, 36));
        getViewDirection().read(dxfClassName, this);
        setViewTarget(Point3D.create(17, 27, 37));
        getViewTarget().read(dxfClassName, this);

        // Read as a DoubleProperty like the clip, height, twist and ratio values below; a
        // different factory result type would fail the cast here.
        setZoomFactor((DoubleProperty) ObjectFactory.create(45, this, dxfClassName));

        setLensLength((DoubleProperty) ObjectFactory.create(42, this, dxfClassName));
        setFrontClip((DoubleProperty) ObjectFactory.create(43, this, dxfClassName));
        setBackClip((DoubleProperty) ObjectFactory.create(44, this, dxfClassName));
        setViewHeight((DoubleProperty) ObjectFactory.create(40, this, dxfClassName));
        setAspectRatio((DoubleProperty) ObjectFactory.create(41, this, dxfClassName));
        setViewTwist((DoubleProperty) ObjectFactory.create(50, this, dxfClassName));
        setCircleZoom((DoubleProperty) ObjectFactory.create(51, this, dxfClassName));

        setUcsIconSetting((CadHandleValue) ObjectFactory.create(72, this, dxfClassName));
        setViewMode((CadHandleValue) ObjectFactory.create(76, this, dxfClassName));

        // Both layer lists start empty rather than null, and unlike the other properties they are
        // not obtained from ObjectFactory, so callers can add to them or iterate them at once.
        setFrozenLayers(new ObjectList<CadStringValue>() );
        setLockedLayers(new ObjectList<CadStringValue>() );

        setUcsName((CadStringValue) ObjectFactory.create(1, this, dxfClassName));
        setSnapMode((CadHandleValue) ObjectFactory.create(281, this, dxfClassName));
        setGridMode((CadHandleValue) ObjectFactory.create(71, this, dxfClassName));
        setPerspective((CadHandleValue) ObjectFactory.create(74, this, dxfClassName));
        // The three points of the coordinate system use codes in the hundreds with the same step
        // of 10 per axis, for example 110, 120, 130 for the origin.
        setUcsOrigin(Point3D.create(110, 120, 130));
        getUcsOrigin().read(dxfClassName, this);
        setUcsXAxis(Point3D.create(111, 121, 131));
        getUcsXAxis().read(dxfClassName, this);
        setUcsYAxis(Point3D.create(112, 122, 132));
        getUcsYAxis().read(dxfClassName, this);

        setVisualStyle((CadStringValue)ObjectFactory.create(345, this, dxfClassName));
        setBaseUcs((CadStringValue)ObjectFactory.create(346, this, dxfClassName));
        setSortOrder((CadHandleValue)ObjectFactory.create(79, this, dxfClassName));
        setFrontPlane((DoubleProperty)ObjectFactory.create(146, this, dxfClassName));
        setUcsPerViewport((CadHandleValue)ObjectFactory.create(170, this, dxfClassName));
        setUserMode((CadHandleValue)ObjectFactory.create(61, this, dxfClassName));
        setVisualStyleId((CadStringValue)ObjectFactory.create(332, this, dxfClassName));
        setBackgroundId((CadStringValue)ObjectFactory.create(333, this, dxfClassName));
        setShadePlotId((CadStringValue)ObjectFactory.create(348, this, dxfClassName));
        // The only property held as a BinaryValue; the cast ties code 292 to that type.
        setBinaryData((BinaryValue)ObjectFactory.create(292, this, dxfClassName));
        setRenderMode((CadHandleValue)ObjectFactory.create(282, this, dxfClassName));
        setGridSpacingY((DoubleProperty)ObjectFactory.create(141, this, dxfClassName));
        setGridSpacingX((DoubleProperty)ObjectFactory.create(142, this, dxfClassName));
        setDefaultLighting((CadHandleValue)ObjectFactory.create(63, this, dxfClassName));
        // The only property held as a CadTypedValue rather than one of the string, handle or
        // double wrappers.
        setColorIndex((CadTypedValue)ObjectFactory.create(421, this, dxfClassName));
        setSunId((CadStringValue)ObjectFactory.create(431, this, dxfClassName));
        setPlotStyleHandle((CadStringValue)ObjectFactory.create(361, this, dxfClassName));

    }

    public final CadStringValue getPlotStyleHandle() {
        return plotStyleHandle;
    }

    public final void setPlotStyleHandle(CadStringValue value) {
        plotStyleHandle = value;
    }

    private CadStringValue plotStyleHandle;

    public final CadHandleValue getViewUcsFlag() {
        return viewUcsFlag;
    }

    public final void setViewUcsFlag(CadHandleValue value) {
        viewUcsFlag = value;
    }

    private CadHandleValue viewUcsFlag;

    public final CadHandleValue getDefaultUcsFlag() {
        return defaultUcsFlag;
    }

    public final void setDefaultUcsFlag(CadHandleValue value) {
        defaultUcsFlag = value;
    }

    private CadHandleValue defaultUcsFlag;

    /**
     * Returns the list held by the record itself, so adding to or removing from it changes the
     * record directly.
     */
    public final ObjectList<CadStringValue> getFrozenLayers() {
        return frozenLayers;
    }

    /**
     * Stores the caller's list as given, with no copy, so later changes made through the caller's
     * reference show up here; passing null makes getFrozenLayers return null.
     */
    public final void setFrozenLayers(ObjectList<CadStringValue> value) {
        frozenLayers = value;
    }

    private ObjectList<CadStringValue> frozenLayers;

    /**
     * Returns the live list, like the frozen layers getter, so edits through it change the record.
     */
    public final ObjectList<CadStringValue> getLockedLayers() {
        return lockedLayers;
    }

    /**
     * Keeps the given reference without copying, so the caller and the record share one list.
     */
    public final void setLockedLayers(ObjectList<CadStringValue> value) {
        lockedLayers = value;
    }

    private ObjectList<CadStringValue> lockedLayers;

    public final DoubleProperty getZoomFactor() {
        return zoomFactor;
    }

    public final void setZoomFactor(DoubleProperty value) {
        zoomFactor = value;
    }

    private DoubleProperty zoomFactor;

    public final CadStringValue getStyleName() {
        return styleName;
    }

    public final void setStyleName(CadStringValue value) {
        styleName = value;
    }

    private CadStringValue styleName;

    public final CadHandleValue getFlags() {
        return flags;
    }

    public final void setFlags(CadHandleValue value) {
        flags = value;
    }

    private CadHandleValue flags;

    /**
     * Returns the stored point object itself; the constructor relies on this to call read on the
     * point it has just stored.
     */
    public final Point2D2 getLowerLeft() {
        return lowerLeft;
    }

    public final void setLowerLeft(Point2D2 value) {
        lowerLeft = value;
    }

    private Point2D2 lowerLeft;

    public final Point2D2 getUpperRight() {
        return upperRight;
    }

    public final void setUpperRight(Point2D2 value) {
        upperRight = value;
    }

    private Point2D2 upperRight;

    public final Point2D2 getCenter() {
        return center;
    }

    public final void setCenter(Point2D2 value) {
        center = value;
    }

    private Point2D2 center;

    public final Point2D2 getSnapBase() {
        return snapBase;
    }

    public final void setSnapBase(Point2D2 value) {
        snapBase = value;
    }

    private Point2D2 snapBase;

    public final Point2D2 getSnapSpacing() {
        return snapSpacing;
    }

    public final void setSnapSpacing(Point2D2 value) {
        snapSpacing = value;
    }

    private Point2D2 snapSpacing;

    public final Point2D2 getGridSpacing() {
        return gridSpacing;
    }

    public final void setGridSpacing(Point2D2 value) {
        gridSpacing = value;
    }

    private Point2D2 gridSpacing;

    public final Point3D getViewDirection() {
        return viewDirection;
    }

    public final void setViewDirection(Point3D value) {
        viewDirection = value;
    }

    private Point3D viewDirection;

    public final Point3D getViewTarget() {
        return viewTarget;
    }

    public final void setViewTarget(Point3D value) {
        viewTarget = value;
    }

    private Point3D viewTarget;

    public final DoubleProperty getLensLength() {
        return lensLength;
    }

    public final void setLensLength(DoubleProperty value) {
        lensLength = value;
    }

    private DoubleProperty lensLength;

    public final DoubleProperty getAspectRatio() {
        return aspectRatio;
    }

    public final void setAspectRatio(DoubleProperty value) {
        aspectRatio = value;
    }

    private DoubleProperty aspectRatio;

    /**
     * True for a new record because the constructor sets it; only setEnabled changes it
     * afterwards.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Plain flag with no wrapper object, unlike the other properties; it is the only value here
     * not tied to a code.
     */
    private boolean enabled;

    public final DoubleProperty getFrontClip() {
        return frontClip;
    }

    public final void setFrontClip(DoubleProperty value) {
        frontClip = value;
    }

    private DoubleProperty frontClip;

    public final DoubleProperty getBackClip() {
        return backClip;
    }

    public final void setBackClip(DoubleProperty value) {
        backClip = value;
    }

    private DoubleProperty backClip;

    public final DoubleProperty getViewHeight() {
        return viewHeight;
    }

    public final void setViewHeight(DoubleProperty value) {
        viewHeight = value;
    }

    private DoubleProperty viewHeight;

    public final DoubleProperty getViewTwist() {
        return viewTwist;
    }

    public final void setViewTwist(DoubleProperty value) {
        viewTwist = value;
    }

    private DoubleProperty viewTwist;

    public final DoubleProperty getCircleZoom() {
        return circleZoom;
    }

    public final void setCircleZoom(DoubleProperty value) {
        circleZoom = value;
    }

    private DoubleProperty circleZoom;

    public final CadHandleValue getUcsIconSetting() {
        return ucsIconSetting;
    }

    public final void setUcsIconSetting(CadHandleValue value) {
        ucsIconSetting = value;
    }

    private CadHandleValue ucsIconSetting;

    public final CadHandleValue getFastZoom() {
        return fastZoom;
    }

    public final void setFastZoom(CadHandleValue value) {
        fastZoom = value;
    }

    private CadHandleValue fastZoom;

    public final CadHandleValue getViewMode() {
        return viewMode;
    }

    public final void setViewMode(CadHandleValue value) {
        viewMode = value;
    }

    private CadHandleValue viewMode;

    /**
     * The constructor never assigns this field, so a new record returns null here until setUcsIcon
     * is called.
     */
    public final CadHandleValue getUcsIcon() {
        return ucsIcon;
    }

    public final void setUcsIcon(CadHandleValue value) {
        ucsIcon = value;
    }

    private CadHandleValue ucsIcon;

    public final CadStringValue getUcsName() {
        return ucsName;
    }

    public final void setUcsName(CadStringValue value) {
        ucsName = value;
    }

    private CadStringValue ucsName;

    public final CadHandleValue getSnapMode() {
        return snapMode;
    }

    public final void setSnapMode(CadHandleValue value) {
        snapMode = value;
    }

    private CadHandleValue snapMode;

    public final CadHandleValue getGridMode() {
        return gridMode;
    }

    public final void setGridMode(CadHandleValue value) {
        gridMode = value;
    }

    private CadHandleValue gridMode;

    public final CadHandleValue getPerspective() {
        return perspective;
    }

    public final void setPerspective(CadHandleValue value) {
        perspective = value;
    }

    private CadHandleValue perspective;

    public final CadHandleValue getCircleSides() {
        return circleSides;
    }

    public final void setCircleSides(CadHandleValue value) {
        circleSides = value;
    }

    private CadHandleValue circleSides;

    public final CadHandleValue getSnapOn() {
        return snapOn;
    }

    public final void setSnapOn(CadHandleValue value) {
        snapOn = value;
    }

    private CadHandleValue snapOn;

    public final CadHandleValue getGridOn() {
        return gridOn;
    }

    public final void setGridOn(CadHandleValue value) {
        gridOn = value;
    }

    private CadHandleValue gridOn;

    /**
     * Same live-reference behavior as the other point getters; the constructor calls read on the
     * object returned here.
     */
    public final Point3D getUcsOrigin() {
        return ucsOrigin;
    }

    public final void setUcsOrigin(Point3D value) {
        ucsOrigin = value;
    }

    private Point3D ucsOrigin;

    public final Point3D getUcsXAxis() {
        return ucsXAxis;
    }

    public final void setUcsXAxis(Point3D value) {
        ucsXAxis = value;
    }

    private Point3D ucsXAxis;

    public final Point3D getUcsYAxis() {
        return ucsYAxis;
    }

    public final void setUcsYAxis(Point3D value) {
        ucsYAxis = value;
    }

    private Point3D ucsYAxis;

    public final CadStringValue getVisualStyle() {
        return visualStyle;
    }

    public final void setVisualStyle(CadStringValue value) {
        visualStyle = value;
    }

    private CadStringValue visualStyle;

    public final CadStringValue getBaseUcs() {
        return baseUcs;
    }

    public final void setBaseUcs(CadStringValue value) {
        baseUcs = value;
    }

    private CadStringValue baseUcs;

    public final CadHandleValue getSortOrder() {
        return sortOrder;
    }

    public final void setSortOrder(CadHandleValue value) {
        sortOrder = value;
    }

    private CadHandleValue sortOrder;

    public final DoubleProperty getFrontPlane() {
        return frontPlane;
    }

    public final void setFrontPlane(DoubleProperty value) {
        frontPlane = value;
    }

    private DoubleProperty frontPlane;

    public final CadHandleValue getUcsPerViewport() {
        return ucsPerViewport;
    }

    public final void setUcsPerViewport(CadHandleValue value) {
        ucsPerViewport = value;
    }

    private CadHandleValue ucsPerViewport;

    public final CadHandleValue getUserMode() {
        return userMode;
    }

    public final void setUserMode(CadHandleValue value) {
        userMode = value;
    }

    private CadHandleValue userMode;

    public final CadStringValue getVisualStyleId() {
        return visualStyleId;
    }

    public final void setVisualStyleId(CadStringValue value) {
        visualStyleId = value;
    }

    private CadStringValue visualStyleId;

    public final CadStringValue getBackgroundId() {
        return backgroundId;
    }

    public final void setBackgroundId(CadStringValue value) {
        backgroundId = value;
    }

    private CadStringValue backgroundId;

    public final CadStringValue getShadePlotId() {
        return shadePlotId;
    }

    public final void setShadePlotId(CadStringValue value) {
        shadePlotId = value;
    }

    private CadStringValue shadePlotId;

    /**
     * Returns the BinaryValue built in the constructor from code 292, or whatever was last passed
     * to setBinaryData.
     */
    public final BinaryValue getBinaryData() {
        return binaryData;
    }

    public final void setBinaryData(BinaryValue value) {
        binaryData = value;
    }

    private BinaryValue binaryData;

    public final CadHandleValue getRenderMode() {
        return renderMode;
    }

    public final void setRenderMode(CadHandleValue value) {
        renderMode = value;
    }

    private CadHandleValue renderMode;

    public final DoubleProperty getGridSpacingX() {
        return gridSpacingX;
    }

    public final void setGridSpacingX(DoubleProperty value) {
        gridSpacingX = value;
    }

    private DoubleProperty gridSpacingX;

    public final DoubleProperty getGridSpacingY() {
        return gridSpacingY;
    }

    public final void setGridSpacingY(DoubleProperty value) {
        gridSpacingY = value;
    }

    private DoubleProperty gridSpacingY;

    public final CadHandleValue getDefaultLighting() {
        return defaultLighting;
    }

    public final void setDefaultLighting(CadHandleValue value) {
        defaultLighting = value;
    }

    private CadHandleValue defaultLighting;

    /**
     * Returns the CadTypedValue built from code 421 unless it was replaced through setColorIndex.
     */
    public final CadTypedValue getColorIndex() {
        return colorIndex;
    }

    public final void setColorIndex(CadTypedValue value) {
        colorIndex = value;
    }

    private CadTypedValue colorIndex;

    public final CadStringValue getSunId() {
        return sunId;
    }

    public final void setSunId(CadStringValue value) {
        sunId = value;
    }

    private CadStringValue sunId;

    /**
     * Hands the record to the visitor, and because this has the static type ViewportTableRecord,
     * Java picks the visit overload for that type at compile time; a null visitor throws a
     * NullPointerException.
     */
    @Override
    public void accept(final DwgVisitor dwgVisitor) { dwgVisitor.visit(this); }
        
}
