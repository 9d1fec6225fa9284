/*
 * Represents an absolute elliptical-arc path segment, registered with type code 10 and letter "A".
 * It stores x, y, r1, r2, angle and the two flags largeArcFlag and sweepFlag, each with a getter
 * and a setter under the same DOM name. Every setter first rejects writes to a read-only segment,
 * then assigns and calls setField with the property's capitalized name only when the new value
 * differs, and deepClone copies all seven values into a fresh segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMNameAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.attributes.DOMObjectAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

@DOMObjectAttribute
@DOMNameAttribute(name = "SVGPathSegArcAbs")
public class SVGPathSegArcAbs extends SVGPathSeg
{
    private float x;
    private float y;
    private float r1;
    private float r2;
    private float angle;
    private boolean largeArcFlag;
    private boolean sweepFlag;
    
    /**
     * Fields are assigned directly rather than through the setters, so construction skips the
     * read-only check and makes no setField calls.
     */
    public SVGPathSegArcAbs(final float x, final float y, final float r1, final float r2, final float angle, final boolean largeArcFlag, final boolean sweepFlag) {
        super(10, "A");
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
     * The read-only check comes before the comparison, so a read-only segment throws even when the
     * new value equals the current one; on a writable segment with x at 5, setX(5) changes nothing
     * and skips setField, while setX(7) stores 7 and calls setField("X"). The other setters follow
     * this pattern with their own capitalized names.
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
     * The copy is built from the current field values through the constructor, so it gets type 10
     * and "A" again and does not pass through the setters.
     */
    @Override
    public Object deepClone() {
        return new SVGPathSegArcAbs(this.x, this.y, this.r1, this.r2, this.angle, this.largeArcFlag, this.sweepFlag);
    }
    
    /**
     * Overrides the base conversion that would throw; converting this segment to any other kind
     * still throws NotSupportedException.
     */
    @Override
    public SVGPathSegArcAbs toArcAbs() {
        return this;
    }
}
