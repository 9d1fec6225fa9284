/*
 * Holds a user coordinate system record: a name, flag values, an origin and two axis directions,
 * elevation, handle strings, orthographic settings and an extra optional attribute, with
 * getTypeCode reporting 63. The constructor creates four Point3D objects so those getters return
 * non-null on a new instance. Only those four points have setters; the remaining fields are
 * read-only here.
 */
package com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo;

import com.belvovio.signature.internal.cad.entities.OwnedObject;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

/// <summary>
/// The class represents user coordinate system (UCS) record.
/// </summary>
public class UcsRecord extends OwnedObject {
    // {region Fields}
    private String name;
    /**
     * No method of this class assigns this or the other getter-only fields, so on an instance
     * built here they hold their defaults: null for String and boxed Short fields, 0 for short and
     * double fields.
     */
    private short standardFlagValues;
    private Point3D origin;
    private Point3D directionX;
    private Point3D directionY;
    /**
     * Boxed so null can stand for absent, separate from 0; unboxing a null from getAttribute79
     * into a short throws NullPointerException.
     */
    private Short attribute79 = null;
    private double elevation;
    private String _baseUcsHandle;
    private String ucsName;
    private short orthographicFlag;
    private Short orthographicType = null;
    private Point3D orthographicTypeOrigin;

    // {end region Fields}

    /// <summary>
    /// Default constructor.
    /// </summary>
    public UcsRecord() {
        // Each point gets a separate new instance, so the four getters never share one object
        // unless a setter passes the same one.
        this.setOrigin(new Point3D());
        this.setDirectionX(new Point3D());
        this.setDirectionY(new Point3D());
        this.setOrthographicTypeOrigin(new Point3D());
    }

    @EntityLabel(name = "getName")
    public final String getName() {
        return this.name;
    }

    @EntityLabel(name = "getStandardFlagValues")
    public final short getStandardFlagValues() {
        return this.standardFlagValues;
    }

    @EntityLabel(name = "getOrigin")
    public final Point3D getOrigin() {
        return this.origin;
    }

    @EntityLabel(name = "setOrigin")
    public final void setOrigin(Point3D value) {
        this.origin = value;
    }

    @EntityLabel(name = "getDirectionX")
    public final Point3D getDirectionX() {
        return this.directionX;
    }

    @EntityLabel(name = "setDirectionX")
    public final void setDirectionX(Point3D value) {
        this.directionX = value;
    }

    @EntityLabel(name = "getDirectionY")
    public final Point3D getDirectionY() {
        return this.directionY;
    }

    @EntityLabel(name = "setDirectionY")
    public final void setDirectionY(Point3D value) {
        this.directionY = value;
    }

    @EntityLabel(name = "getAttribute79")
    public final Short getAttribute79() {
        return this.attribute79;
    }

    @EntityLabel(name = "getElevation")
    public final double getElevation() {
        return this.elevation;
    }

    @EntityLabel(name = "getBaseUCSHandle")
    public final String getBaseUCSHandle() {
        return this._baseUcsHandle;
    }

    public final String getUcsName() {
        return this.ucsName;
    }

    public final short getOrthographicFlag() {
        return this.orthographicFlag;
    }

    @EntityLabel(name = "getOrthographicType")
    public final Short getOrthographicType() {
        return this.orthographicType;
    }

    @EntityLabel(name = "getOrthographicTypeOrigin")
    public final Point3D getOrthographicTypeOrigin() {
        return this.orthographicTypeOrigin;
    }

    @EntityLabel(name = "setOrthographicTypeOrigin")
    public final void setOrthographicTypeOrigin(Point3D value) {
        this.orthographicTypeOrigin = value;
    }

    // region Overrides

    @Override
    public int getTypeCode() {
        // Fixed code for this record kind, returned whatever the field values are.
        return 63;
    }

    // endregion
}
