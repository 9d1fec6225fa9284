/*
 * Holds a view record: name and flag, view size and center, direction, target, lens length,
 * clipping distances, twist angle, mode fields, several handle strings, a UCS origin and axes,
 * optional UCS type and elevation, and brightness, contrast, intensity, enabled and byte flag
 * values. The constructor creates the center point and five Point3D fields so their getters are
 * non-null on a new instance, and those six points are the only fields with setters. getTypeCode
 * reports 61.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/// <summary>
/// The class represents view record.
/// </summary>
public class ViewRecord extends OwnedObject {
    // {region Fields}
    private String name;
    /**
     * No method of this class assigns this or the other getter-only fields, so they keep their
     * defaults: null for strings and boxed values, 0 for numeric fields and false for _enabled.
     */
    private short flag;
    private double viewHeight;
    /**
     * The only two-dimensional point here; every other point field is a Point3D.
     */
    private Point2D2 centerPoint;
    private double viewWidth;
    private Point3D viewDirection;
    private Point3D targetPoint;
    private double lensLength;
    private double frontClipping;
    private double backClipping;
    private double twistAngle;
    private short viewMode;
    private short associatedUcs;
    private short cameraPlottable;
    private short renderMode;
    /**
     * The handle and ownership fields are kept as plain strings, and this class does no lookup of
     * what they refer to.
     */
    private String backgroundHandle;
    private String liveSectionHandle;
    private String visualStyleHandle;
    private String sunHardOwnership;
    private Point3D ucsOrigin;
    private Point3D ucsXaxis;
    private Point3D ucsYaxis;
    /**
     * Boxed so null can mean not given, separate from 0.
     */
    private Short ucsType = null;
    /**
     * Boxed Double, unlike the primitive elevation of UcsRecord, so null is possible; getElevation
     * passes it through, and unboxing a null into double throws NullPointerException.
     */
    private Double elevation = null;
    private String ucsHandle;
    private String ucsBaseHandle;
    /**
     * This field and the four below have getters without an EntityLabel annotation, unlike most
     * getters in this class.
     */
    private boolean _enabled;

    /**
     * A single byte, separate from the short flag field above; getFlags returns it as is, which is
     * negative whenever the high bit is set.
     */
    private byte _flags;
    private double _brightness;
    private double _contrast;
    private double _intensity;

    // {end region Fields}

    /// <summary>
    /// Initializes an instance of view record.
    /// </summary>
    public ViewRecord() {
        // Each point gets a new instance, so no two point getters share an object unless a setter
        // passes the same one.
        this.setCenterPoint(new Point2D2());
        this.setViewDirection(new Point3D());
        this.setTargetPoint(new Point3D());
        this.setUcsOrigin(new Point3D());
        this.setUcsXaxis(new Point3D());
        this.setUcsYaxis(new Point3D());
    }

    @EntityLabel(name = "getName")
    public final String getName() {
        return this.name;
    }

    @EntityLabel(name = "getFlag")
    public final short getFlag() {
        return this.flag;
    }

    @EntityLabel(name = "getViewHeight")
    public final double getViewHeight() {
        return this.viewHeight;
    }

    @EntityLabel(name = "getCenterPoint")
    public final Point2D2 getCenterPoint() {
        return this.centerPoint;
    }

    @EntityLabel(name = "setCenterPoint")
    public final void setCenterPoint(Point2D2 value) {
        this.centerPoint = value;
    }

    @EntityLabel(name = "getViewWidth")
    public final double getViewWidth() {
        return this.viewWidth;
    }

    @EntityLabel(name = "getViewDirection")
    public final Point3D getViewDirection() {
        return this.viewDirection;
    }

    @EntityLabel(name = "setViewDirection")
    public final void setViewDirection(Point3D value) {
        this.viewDirection = value;
    }

    @EntityLabel(name = "getTargetPoint")
    public final Point3D getTargetPoint() {
        return this.targetPoint;
    }

    @EntityLabel(name = "setTargetPoint")
    public final void setTargetPoint(Point3D value) {
        this.targetPoint = value;
    }

    @EntityLabel(name = "getLensLength")
    public final double getLensLength() {
        return this.lensLength;
    }

    @EntityLabel(name = "getFrontClipping")
    public final double getFrontClipping() {
        return this.frontClipping;
    }

    @EntityLabel(name = "getBackClipping")
    public final double getBackClipping() {
        return this.backClipping;
    }

    @EntityLabel(name = "getTwistAngle")
    public final double getTwistAngle() {
        return this.twistAngle;
    }

    @EntityLabel(name = "getViewMode")
    public final short getViewMode() {
        return this.viewMode;
    }

    @EntityLabel(name = "getAssociatedUcs")
    public final short getAssociatedUcs() {
        return this.associatedUcs;
    }

    @EntityLabel(name = "getCameraPlottable")
    public final short getCameraPlottable() {
        return this.cameraPlottable;
    }

    @EntityLabel(name = "getRenderMode")
    public final short getRenderMode() {
        return this.renderMode;
    }

    @EntityLabel(name = "getBackgroundHandle")
    public final String getBackgroundHandle() {
        return this.backgroundHandle;
    }

    @EntityLabel(name = "getLiveSectionHandle")
    public final String getLiveSectionHandle() {
        return this.liveSectionHandle;
    }

    @EntityLabel(name = "getVisualStyleHandle")
    public final String getVisualStyleHandle() {
        return this.visualStyleHandle;
    }

    @EntityLabel(name = "getSunHardOwnership")
    public final String getSunHardOwnership() {
        return this.sunHardOwnership;
    }

    @EntityLabel(name = "getUcsOrigin")
    public final Point3D getUcsOrigin() {
        return this.ucsOrigin;
    }

    @EntityLabel(name = "setUcsOrigin")
    public final void setUcsOrigin(Point3D value) {
        this.ucsOrigin = value;
    }

    @EntityLabel(name = "getUcsXaxis")
    public final Point3D getUcsXaxis() {
        return this.ucsXaxis;
    }

    @EntityLabel(name = "setUcsXaxis")
    public final void setUcsXaxis(Point3D value) {
        this.ucsXaxis = value;
    }

    @EntityLabel(name = "getUcsYaxis")
    public final Point3D getUcsYaxis() {
        return this.ucsYaxis;
    }

    @EntityLabel(name = "setUcsYaxis")
    public final void setUcsYaxis(Point3D value) {
        this.ucsYaxis = value;
    }

    /**
     * May return null, so a caller must check before unboxing into short.
     */
    @EntityLabel(name = "getUcsType")
    public final Short getUcsType() {
        return this.ucsType;
    }

    @EntityLabel(name = "getElevation")
    public final Double getElevation() {
        return this.elevation;
    }

    @EntityLabel(name = "getUcsHandle")
    public final String getUcsHandle() {
        return this.ucsHandle;
    }

    @EntityLabel(name = "getUcsBaseHandle")
    public final String getUcsBaseHandle() {
        return this.ucsBaseHandle;
    }

    public final boolean isEnabled() {
        return this._enabled;
    }

    public final byte getFlags() {
        return this._flags;
    }

    public final double getBrightness() {
        return this._brightness;
    }

    public final double getContrast() {
        return this._contrast;
    }

    public final double getIntensity() {
        return this._intensity;
    }

    // region Overrides

    @Override
    public int getTypeCode() {
        // Fixed code for this record kind, distinct from the 53 of TextStyle and the 63 of
        // UcsRecord, and independent of field values.
        return 61;
    }

    // endregion
}
