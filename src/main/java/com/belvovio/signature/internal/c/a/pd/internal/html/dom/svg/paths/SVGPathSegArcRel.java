/*
 * Represents a relative elliptical-arc path segment, registered with type code 11 and the
 * lowercase letter "a", and otherwise laid out like the absolute arc: seven values x, y, r1, r2,
 * angle, largeArcFlag and sweepFlag, each with a getter and a guarded setter under the same DOM
 * name. Setters refuse writes when the segment is read-only and report a real change through
 * setField with the property's capitalized name; deepClone rebuilds an equal segment and toArcRel
 * is the only conversion that succeeds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegArcRel")
public class SVGPathSegArcRel extends SVGPathSeg
{
    private float x;
    private float y;
    private float r1;
    private float r2;
    private float angle;
    private boolean largeArcFlag;
    private boolean sweepFlag;
    
    /**
     * Code 11 and "a" must stay paired with PATHSEG_ARC_REL; the values go straight into the
     * fields, bypassing the read-only check and setField.
     */
    public SVGPathSegArcRel(final float x, final float y, final float r1, final float r2, final float angle, final boolean largeArcFlag, final boolean sweepFlag) {
        super(11, "a");
        this.x = x;
        this.y = y;
        this.r1 = r1;
        this.r2 = r2;
        this.angle = angle;
        this.largeArcFlag = largeArcFlag;
        this.sweepFlag = sweepFlag;
    }
    
    @DOMNameAttribute(name = "x")
    public float getX() {
        return this.x;
    }
    
    /**
     * The read-only test runs first and throws the error built by
     * DomExceptions.createNoModificationAllowedError regardless of the value; only then are the
     * boxed old and new values compared, so setting x from 2.5 to 2.5 leaves the field untouched
     * and calls no setField, while 2.5 to 3 stores 3 and calls setField("X").
     */
    @DOMNameAttribute(name = "x")
    public void setX(final float x) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(Float.valueOf(this.x), Float.valueOf(x))) {
            this.x = x;
            this.setField("X");
        }
    }
    
    @DOMNameAttribute(name = "y")
    public float getY() {
        return this.y;
    }
    
    @DOMNameAttribute(name = "y")
    public void setY(final float y) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(Float.valueOf(this.y), Float.valueOf(y))) {
            this.y = y;
            this.setField("Y");
        }
    }
    
    @DOMNameAttribute(name = "r1")
    public float getR1() {
        return this.r1;
    }
    
    @DOMNameAttribute(name = "r1")
    public void setR1(final float r1) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(Float.valueOf(this.r1), Float.valueOf(r1))) {
            this.r1 = r1;
            this.setField("R1");
        }
    }
    
    @DOMNameAttribute(name = "r2")
    public float getR2() {
        return this.r2;
    }
    
    @DOMNameAttribute(name = "r2")
    public void setR2(final float r2) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(Float.valueOf(this.r2), Float.valueOf(r2))) {
            this.r2 = r2;
            this.setField("R2");
        }
    }
    
    @DOMNameAttribute(name = "angle")
    public float getAngle() {
        return this.angle;
    }
    
    @DOMNameAttribute(name = "angle")
    public void setAngle(final float angle) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(Float.valueOf(this.angle), Float.valueOf(angle))) {
            this.angle = angle;
            this.setField("Angle");
        }
    }
    
    @DOMNameAttribute(name = "largeArcFlag")
    public boolean getLargeArcFlag() {
        return this.largeArcFlag;
    }
    
    /**
     * Flags are compared as boxed Boolean values the same way, so setting largeArcFlag to its
     * current value produces no setField("LargeArcFlag") call.
     */
    @DOMNameAttribute(name = "largeArcFlag")
    public void setLargeArcFlag(final boolean largeArcFlag) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(Boolean.valueOf(this.largeArcFlag), Boolean.valueOf(largeArcFlag))) {
            this.largeArcFlag = largeArcFlag;
            this.setField("LargeArcFlag");
        }
    }
    
    @DOMNameAttribute(name = "sweepFlag")
    public boolean getSweepFlag() {
        return this.sweepFlag;
    }
    
    @DOMNameAttribute(name = "sweepFlag")
    public void setSweepFlag(final boolean sweepFlag) {
        if (this.isReadOnly()) {
            throw DomExceptions.createNoModificationAllowedError();
        }
        if (!ObjectHelper.areEqual(Boolean.valueOf(this.sweepFlag), Boolean.valueOf(sweepFlag))) {
            this.sweepFlag = sweepFlag;
            this.setField("SweepFlag");
        }
    }
    
    /**
     * Returns a new, separate segment holding the current seven values; later setter calls on
     * either object do not touch the other's fields.
     */
    @Override
    public Object deepClone() {
        return new SVGPathSegArcRel(this.x, this.y, this.r1, this.r2, this.angle, this.largeArcFlag, this.sweepFlag);
    }
    
    /**
     * Returning this rather than a copy means changes made through the result are changes to this
     * segment.
     */
    @Override
    public SVGPathSegArcRel toArcRel() {
        return this;
    }
}
