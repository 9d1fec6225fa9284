/*
 * Pair of three-component vectors, start and end, with the same copy, clone and equality scheme as
 * AffineTransform2. ShapeBlender.fromParams extends start with 1 and end with 0 as the fourth
 * component when it builds a transform.
 */
package com.belvovio.signature.internal.transform;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/// The coefficients used in computing the transformation
public class PointPair extends TypedBase implements Cloneable {
    public Vector3 start = new Vector3();
    public Vector3 end = new Vector3();

    public PointPair() {
    }

    /**
     * The arguments' values are written into this instance's own vectors, which stay the objects
     * created for its fields.
     */
    public PointPair(final Vector3 start, final Vector3 end) {
        start.copyTo(this.start);
        end.copyTo(this.end);
    }

    /// Copies the values of this instance into the target.
    public void copyFrom(final PointPair target) {
        // The target's vector objects are written in place, not replaced.
        this.start.copyTo(target.start);
        this.end.copyTo(target.end);
    }

    public PointPair copy() {
        final PointPair target = new PointPair();
        this.copyFrom(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean matchesFields(final PointPair other) {
        // Two pairs are equal when both start and end match under ObjectUtil.areEqual.
        return ObjectUtil.areEqual(other.start, this.start) && ObjectUtil.areEqual(other.end, this.end);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PointPair)) {
            return false;
        }
        return matchesFields((PointPair) obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(final Object target) {
        // The target must be a PointPair, otherwise the cast throws ClassCastException.
        this.copyFrom((PointPair) target);
    }
}
