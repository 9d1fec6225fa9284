/*
 * Mutable bundle of a shape's location, size, rotation and fill font, with copying and value
 * equality over all four fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class ShapeProperties3 extends CloneableBase {
    public PointF4 location = new PointF4();
    public TextFont fill;
    public float rotation;
    public PointF4 size = new PointF4();

    /**
     * Location and size are copied into the target's own point objects, while the fill reference
     * is shared.
     */
    public void copyTo(ShapeProperties3 sp)
    {
        location.copyTo(sp.location);
        sp.fill = fill;
        sp.rotation = rotation;
        size.copyTo(sp.size);
    }

    /**
     * Returns a fresh instance filled by copyTo; clone and Clone both return this.
     */
    public ShapeProperties3 copy()
    {
        ShapeProperties3 sp = new ShapeProperties3();
        copyTo(sp);
        return sp;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Rotation is compared with ==, so 0.0 equals -0.0 and a NaN rotation never matches.
     */
    private boolean isEqualTo(ShapeProperties3 sp) {
        return ObjectUtils.safeEquals(sp.location, location) && ObjectUtils.safeEquals(sp.fill, fill) && sp.rotation == rotation && ObjectUtils.safeEquals(sp.size, size);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * The target must be a ShapeProperties3; any other type throws ClassCastException.
     */
    @Override
    public void CloneTo(Object obj) {
        copyTo((ShapeProperties3) obj);
    }

    /**
     * Hashes the same four fields that equals compares.
     */
    @Override
    public int hashCode() {
        return HashCodes.combine(location, fill, rotation, size);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;

        if (ObjectUtils.referenceEquals(this, obj))
            return true;

        if (!(obj instanceof ShapeProperties3))
            return false;

        return isEqualTo((ShapeProperties3) obj);
    }
}
