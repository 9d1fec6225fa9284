/*
 * Holds a shape's origin, extent, size and visibility as public mutable fields, with copying and
 * field-by-field value equality. Every copy and clone path ends in copyTo, which writes into the
 * target's existing origin and extent objects instead of replacing them.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

/**
 * Represent shape bounds.
 */
class ShapeBounds2 extends CloneableBase {
    /**
     * Origin point.
     */
    public RenderState origin = new RenderState();
    /**
     * Shape size.
     */
    public RenderState extent = new RenderState();
    /**
     * Shape width.
     */
    public float width;
    /**
     * Shape height.
     */
    public float height;
    /**
     * Shape visibility flag.
     */
    public boolean visible;

    public void copyTo(ShapeBounds2 target) {
        this.origin.copyTo(target.origin);
        this.extent.copyTo(target.extent);
        target.width = this.width;
        target.height = this.height;
        target.visible = this.visible;
    }

    /**
     * Returns a new instance whose origin and extent are its own objects, filled through
     * RenderState.copyTo.
     */
    public ShapeBounds2 copy() {
        ShapeBounds2 instance = new ShapeBounds2();
        copyTo(instance);
        return instance;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(this.origin, this.extent, this.width, this.height, this.visible);
    }

    /**
     * Floats compare with ==, so a NaN width or height makes an instance unequal to its own copy,
     * while 0.0 and -0.0 count as equal.
     */
    private boolean isSameAs(ShapeBounds2 obj) {
        return (ObjectUtils.safeEquals(obj.origin, this.origin))
                && (ObjectUtils.safeEquals(obj.extent, this.extent))
                && obj.width == this.width
                && obj.height == this.height
                && obj.visible == this.visible;
    }

    @Override
    public boolean equals(Object obj) {
        return !ObjectUtils.referenceEquals(null, obj)
                && (ObjectUtils.referenceEquals(this, obj)
                || obj instanceof ShapeBounds2 && isSameAs((ShapeBounds2)obj));
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * The argument must be a ShapeBounds2, or the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object o) {
        copyTo((ShapeBounds2) o);
    }
}
