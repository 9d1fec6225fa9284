/*
 * Holds the settings of one viewport record: view geometry, UCS axes, snap and grid settings, clip
 * values, lighting, shading and handles to related objects. The constructor allocates every point
 * field and the names list, so their getters do not return null on a new record, while the handle
 * strings start as null. Several fields use a not-set sentinel, either Short.MIN_VALUE (-32768),
 * Integer.MIN_VALUE or NaN, and their getters return a boxed null in that case instead of the raw
 * value. Point setters store the given reference without copying. getTypeCode always returns 34.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class ViewportRecord extends CadEntity {
    /**
     * -32768 equals Short.MIN_VALUE and marks the value as absent; getAmbientElement1 turns it
     * into null.
     */
    private short ambientElement1 = -32768;
    /**
     * Integer.MIN_VALUE marks this int as not set; it is the int counterpart of the -32768 short
     * sentinel.
     */
    private int ambientLevel = Integer.MIN_VALUE;
    private Point3D axisXOfUcs;
    private Point3D axisYOfUcs;
    /**
     * Plain double fields without a sentinel start at Java's default of 0.0, so a stored 0.0 and
     * an unset value look the same.
     */
    private double backClipZValue;
    private String backgroundHandle;
    private Point3D centerPoint;
    private short circleZoomPresent;
    /**
     * This is a boxed Boolean, so it is null until it is set, and getDefaultLightingFlag can
     * return null.
     */
    private Boolean defaultLightingFlag;
    private short defaultLightingType = -32768;
    private short displayUcs;
    private double elevation;
    private double frontClipZValue;
    private ItemList2<String> names;
    private short gridFrequency = -32768;
    private Point2D gridSpacing;
    private double height;
    private Point3D originUcs;
    private short orthographic;
    private double perspectiveLensLength;
    private String plotStyleSheetName;
    private String referenceToTableRecord;
    private short renderMode;
    private String shadeHandle;
    private short shadePlotMode;
    private double snapAngle;
    private Point2D snapBasePoint;
    private Point2D snapSpacing;
    private short status;
    private String sunHandle;
    private double twistAngle;
    private short ucsPerViewPort;
    /**
     * NaN marks the brightness as not set. Because NaN never equals anything, including itself,
     * the getter tests it with DoubleChecks.isNaN rather than ==.
     */
    private double viewBrightness = Double.NaN;
    private Point2D viewCenterPoint;
    private double viewContrast = Double.NaN;
    private Point3D viewDirectionVector;
    private short viewPortId;
    private int viewPortStatus;
    private double viewHeight;
    private boolean enabled;
    private Point3D viewTargetVector;
    private String visualStyleHandle;
    private double width;
    /**
     * Uses the same Integer.MIN_VALUE not-set sentinel as ambientLevel.
     */
    private int gridMajorCount = Integer.MIN_VALUE;
    /**
     * NaN marks an unset zoom scale, in the same way as viewBrightness and viewContrast.
     */
    private double zoomScale = Double.NaN;

    public ViewportRecord() {
        // Point2D fields are created first, then Point3D fields. Each is a separate instance, so
        // changing one point never alters another.
        this.setViewCenterPoint(new Point2D());
        this.setSnapBasePoint(new Point2D());
        this.setSnapSpacing(new Point2D());
        this.setGridSpacing(new Point2D());
        this.setCenterPoint(new Point3D());
        this.setViewDirectionVector(new Point3D());
        this.setViewTargetVector(new Point3D());
        this.setOriginUcs(new Point3D());
        this.setAxisXOfUcs(new Point3D());
        this.setAxisYOfUcs(new Point3D());
        // The names list starts empty rather than null.
        this.setNames(new ItemList2<String>());
    }

    @EntityLabel(label = "getAmbientElement1")
    public final Short getAmbientElement1() {
        // Example: a new record returns null; once the field holds 3, the getter returns Short 3
        // through autoboxing.
        if (-32768 == this.ambientElement1) {
            return null;
        }
        return this.ambientElement1;
    }

    @EntityLabel(label = "getAxisXOfUcs")
    public final Point3D getAxisXOfUcs() {
        return this.axisXOfUcs;
    }

    @EntityLabel(label = "setAxisXOfUcs")
    public final void setAxisXOfUcs(Point3D value) {
        this.axisXOfUcs = value;
    }

    @EntityLabel(label = "getAxisYOfUcs")
    public final Point3D getAxisYOfUcs() {
        return this.axisYOfUcs;
    }

    @EntityLabel(label = "setAxisYOfUcs")
    public final void setAxisYOfUcs(Point3D value) {
        this.axisYOfUcs = value;
    }

    /**
     * Returns the stored double directly, so a new record yields 0.0 rather than null, unlike the
     * sentinel getters.
     */
    @EntityLabel(label = "getBackClipZValue")
    public final double getBackClipZValue() {
        return this.backClipZValue;
    }

    @EntityLabel(label = "getBackgroundHandle")
    public final String getBackgroundHandle() {
        return this.backgroundHandle;
    }

    @EntityLabel(label = "getCenterPoint")
    public final Point3D getCenterPoint() {
        return this.centerPoint;
    }

    @EntityLabel(label = "setCenterPoint")
    public final void setCenterPoint(Point3D value) {
        this.centerPoint = value;
    }

    @EntityLabel(label = "getCircleZoomPresent")
    public final short getCircleZoomPresent() {
        return this.circleZoomPresent;
    }

    /**
     * Returns the boxed field as it is, so callers must handle null.
     */
    @EntityLabel(label = "getDefaultLigtingFlag")
    public final Boolean getDefaultLightingFlag() {
        return this.defaultLightingFlag;
    }

    @EntityLabel(label = "getDefaultLigtingType")
    public final Short getDefaultLightingType() {
        // Uses the same Short.MIN_VALUE check as getAmbientElement1, and any other short,
        // including 0, is returned boxed.
        if (-32768 == this.defaultLightingType) {
            return null;
        }
        return this.defaultLightingType;
    }

    /**
     * displayUcs, orthographic, renderMode and the other plain short getters return 0 on a new
     * record, since only some short fields use the -32768 sentinel.
     */
    @EntityLabel(label = "getDisplayUcs")
    public final short getDisplayUcs() {
        return this.displayUcs;
    }

    @EntityLabel(label = "getElevation")
    public final double getElevation() {
        return this.elevation;
    }

    @EntityLabel(label = "getFrontClipZValue")
    public final double getFrontClipZValue() {
        return this.frontClipZValue;
    }

    /**
     * Replaces the list reference, and a null value is stored as given.
     */
    public final void setNames(ItemList2<String> value) {
        this.names = value;
    }

    @EntityLabel(label = "getGridFrequency")
    public final Short getGridFrequency() {
        // Returns null only for the -32768 sentinel; for example, a stored 0 comes back as Short
        // 0.
        if (-32768 == this.gridFrequency) {
            return null;
        }
        return this.gridFrequency;
    }

    @EntityLabel(label = "getGridSpacing")
    public final Point2D getGridSpacing() {
        return this.gridSpacing;
    }

    @EntityLabel(label = "setGridSpacing")
    public final void setGridSpacing(Point2D value) {
        this.gridSpacing = value;
    }

    @EntityLabel(label = "getHeight")
    public final double getHeight() {
        return this.height;
    }

    @EntityLabel(label = "setHeight")
    public final void setHeight(double value) {
        this.height = value;
    }

    @EntityLabel(label = "getOriginUcs")
    public final Point3D getOriginUcs() {
        return this.originUcs;
    }

    @EntityLabel(label = "setOriginUcs")
    public final void setOriginUcs(Point3D value) {
        this.originUcs = value;
    }

    @EntityLabel(label = "getOrthographic")
    public final short getOrthographic() {
        return this.orthographic;
    }

    @EntityLabel(label = "getPerspectiveLensLength")
    public final double getPerspectiveLensLength() {
        return this.perspectiveLensLength;
    }

    @EntityLabel(label = "getPlotStyleSheetName")
    public final String getPlotStyleSheetName() {
        return this.plotStyleSheetName;
    }

    @EntityLabel(label = "setReferenceToTableRecord")
    public final void setReferenceToTableRecord(String value) {
        this.referenceToTableRecord = value;
    }

    @EntityLabel(label = "getRenderMode")
    public final short getRenderMode() {
        return this.renderMode;
    }

    @EntityLabel(label = "getShadeHandle")
    public final String getShadeHandle() {
        return this.shadeHandle;
    }

    @EntityLabel(label = "getShadePlotMode")
    public final short getShadePlotMode() {
        return this.shadePlotMode;
    }

    @EntityLabel(label = "getSnapAngle")
    public final double getSnapAngle() {
        return this.snapAngle;
    }

    @EntityLabel(label = "getSnapBasePoint")
    public final Point2D getSnapBasePoint() {
        return this.snapBasePoint;
    }

    @EntityLabel(label = "setSnapBasePoint")
    public final void setSnapBasePoint(Point2D value) {
        this.snapBasePoint = value;
    }

    @EntityLabel(label = "getSnapSpacing")
    public final Point2D getSnapSpacing() {
        return this.snapSpacing;
    }

    @EntityLabel(label = "setSnapSpacing")
    public final void setSnapSpacing(Point2D value) {
        this.snapSpacing = value;
    }

    /**
     * Stores the short with no range check and leaves the separate int viewPortStatus untouched.
     */
    @EntityLabel(label = "setStatus")
    public final void setStatus(short value) {
        this.status = value;
    }

    @EntityLabel(label = "getSunHandle")
    public final String getSunHandle() {
        return this.sunHandle;
    }

    @EntityLabel(label = "getTwistAngle")
    public final double getTwistAngle() {
        return this.twistAngle;
    }

    @EntityLabel(label = "getUcsPerViewPort")
    public final short getUcsPerViewPort() {
        return this.ucsPerViewPort;
    }

    @EntityLabel(label = "setUcsPerViewPort")
    public final void setUcsPerViewPort(short value) {
        this.ucsPerViewPort = value;
    }

    @EntityLabel(label = "getViewHeight")
    public final double getViewHeight() {
        return this.viewHeight;
    }

    /**
     * Changes only viewHeight; height, which setHeight writes, is a separate field.
     */
    @EntityLabel(label = "setViewHeight")
    public final void setViewHeight(double value) {
        this.viewHeight = value;
    }

    @EntityLabel(label = "getViewBrigtness")
    public final Double getViewBrightness() {
        // Example: a new record returns null because the field starts as NaN; once it holds 0.5,
        // the getter returns Double 0.5.
        if (DoubleChecks.isNaN(this.viewBrightness)) {
            return null;
        }
        return this.viewBrightness;
    }

    @EntityLabel(label = "getViewCenterPoint")
    public final Point2D getViewCenterPoint() {
        return this.viewCenterPoint;
    }

    @EntityLabel(label = "setViewCenterPoint")
    public final void setViewCenterPoint(Point2D value) {
        this.viewCenterPoint = value;
    }

    @EntityLabel(label = "getViewContrast")
    public final Double getViewContrast() {
        // Uses the same NaN-to-null mapping as getViewBrightness.
        if (DoubleChecks.isNaN(this.viewContrast)) {
            return null;
        }
        return this.viewContrast;
    }

    @EntityLabel(label = "getViewDirectionVector")
    public final Point3D getViewDirectionVector() {
        return this.viewDirectionVector;
    }

    @EntityLabel(label = "setViewDirectionVector")
    public final void setViewDirectionVector(Point3D value) {
        this.viewDirectionVector = value;
    }

    /**
     * viewPortId is a plain short, so 0 is both its default and a valid stored id.
     */
    @EntityLabel(label = "getViewPortId")
    public final short getViewPortId() {
        return this.viewPortId;
    }

    @EntityLabel(label = "setViewPortId")
    public final void setViewPortId(short value) {
        this.viewPortId = value;
    }

    /**
     * Returns the raw int, so a new record yields 0, since viewPortStatus has no sentinel.
     */
    @EntityLabel(label = "getViewPortStatus")
    public final int getViewPortStatus() {
        return this.viewPortStatus;
    }

    /**
     * Sets a primitive boolean, so this value is never null, unlike defaultLightingFlag.
     */
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    @EntityLabel(label = "getViewTargetVector")
    public final Point3D getViewTargetVector() {
        return this.viewTargetVector;
    }

    @EntityLabel(label = "setViewTargetVector")
    public final void setViewTargetVector(Point3D value) {
        this.viewTargetVector = value;
    }

    @EntityLabel(label = "getVisualStyleHandle")
    public final String getVisualStyleHandle() {
        return this.visualStyleHandle;
    }

    /**
     * Width and height are independent fields with plain accessors, and neither setter checks for
     * negative values.
     */
    @EntityLabel(label = "getWidth")
    public final double getWidth() {
        return this.width;
    }

    @EntityLabel(label = "setWidth")
    public final void setWidth(double value) {
        this.width = value;
    }

    @Override
    public int getTypeCode() {
        return 34;
    }
}
