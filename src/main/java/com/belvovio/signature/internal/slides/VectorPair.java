/*
 * Holds two PointF4 points, start and end, as values. The constructor and copy methods write into
 * the pair's own point instances. equals and hashCode compare both points, and every clone variant
 * returns a new pair built by copyTo.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class VectorPair extends CloneableBase {
    public PointF4 start = new PointF4();
    public PointF4 end = new PointF4();

    public VectorPair() {
    }

    /**
     * The arguments' coordinates go into this pair's own PointF4 fields instead of the references
     * being kept.
     */
    public VectorPair(PointF4 start, PointF4 end) {
        start.copyTo(this.start);
        end.copyTo(this.end);
    }

    /**
     * The formula is start + end * s, so end acts as an offset. interpolateBetween instead uses
     * start + (end - start) * s.
     */
    public final PointF4 interpolate(float s) {
        return PointF4.add(start, PointF4.multiply(end, s));
    }

    public static PointF4 interpolateBetween(PointF4 start, PointF4 end, float s) {
        return PointF4.add(start, PointF4.multiply(PointF4.subtract(end, start), s));
    }

    public void copyTo(VectorPair target) {
        start.copyTo(target.start);
        end.copyTo(target.end);
    }

    public VectorPair copy() {
        VectorPair clone = new VectorPair();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(start, end);
    }

    private boolean isSameAs(VectorPair other) {
        return ObjectUtils.safeEquals(other.start, start) && ObjectUtils.safeEquals(other.end, end);
    }

    @Override
    public boolean equals(Object other) {
        // Null and other types are unequal; a VectorPair is equal when both its start and end
        // match.
        if (ObjectUtils.referenceEquals(null, other))
            return false;
        if (ObjectUtils.referenceEquals(this, other))
            return true;
        if (!(other instanceof VectorPair))
            return false;

        return isSameAs((VectorPair) other);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object other) {
        copyTo((VectorPair) other);
    }
}
