/*
 * Holds one glyph template: a code character, feature points, a width-to-height ratio as
 * matchesTemplate compares it, and an inverted flag, with copying, cloning and field-by-field
 * equality built on copyTo.
 */
package com.belvovio.signature.internal.c.a.b.internal.micr;

import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

class ScanTemplate extends CloneBase {
    public char code;
    public FeaturePoint[] points;
    public float ratio;
    public boolean inverted;

    public ScanTemplate() {
    }

    /**
     * Copies are shallow: o.points ends up referring to the same array, so changing a point
     * through one template shows in its copies.
     */
    public void copyTo(ScanTemplate o) {
        o.code = code;
        o.points = points;
        o.ratio = ratio;
        o.inverted = inverted;
    }

    public ScanTemplate copy() {
        ScanTemplate result = new ScanTemplate();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean equalsFields(ScanTemplate other) {
        return (other.code == code) &&
                ObjectTypes.areEqual(other.points, points) &&
                (other.ratio == ratio) &&
                (other.inverted == inverted);
    }

    @Override
    public boolean equals(Object other) {
        if (ObjectTypes.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectTypes.referenceEquals(this, other)) {
            return true;
        }
        if (!(other instanceof ScanTemplate)) {
            return false;
        }

        return equalsFields((ScanTemplate) other);
    }


    @Override
    public Object Clone() {
        return copy();
    }


    /**
     * The argument is cast, so anything but a ScanTemplate throws ClassCastException.
     */
    @Override
    public void CloneTo(Object o) {
        copyTo((ScanTemplate) o);
    }
}
