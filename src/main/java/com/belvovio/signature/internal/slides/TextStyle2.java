/*
 * A mutable value holding a location point, a scale and two flags, with value-based copying,
 * equality and hashing. copy and both clone forms go through copyTo.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class TextStyle2 extends CloneableBase {
    public PointF4 location = new PointF4();
    public float scale;
    public boolean visible;
    public boolean enabled;

    public void copyTo(TextStyle2 other) {
        // The point is copied into the target's own location object rather than assigned, so the
        // two instances never share a point.
        location.copyTo(other.location);
        other.scale = scale;
        other.visible = visible;
        other.enabled = enabled;
    }

    public TextStyle2 copy() {
        TextStyle2 res = new TextStyle2();
        copyTo(res);
        return res;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsFields(TextStyle2 another) {
        // Location uses safeEquals while scale uses ==, so a NaN scale makes two otherwise
        // identical styles unequal.
        return
                ObjectUtils.safeEquals(another.location, location) &&
                        another.scale == scale &&
                        another.visible == visible &&
                        another.enabled == enabled;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(location, scale, visible, enabled);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof TextStyle2))
            return false;
        return equalsFields((TextStyle2)obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object obj) {
        copyTo((TextStyle2)obj);
    }
}
