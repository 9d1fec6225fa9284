package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.types.StructBase;

/**
 * Storage for three {@link FloatPoint} instances.
 */
public class PointTriple extends StructBase {
    /**
     * Gets the first point.
     *
     * @return The point.
     */
    private FloatPoint first = new FloatPoint();

    public FloatPoint getFirst() {
        return this.first;
    }

    public void copyFirstTo(FloatPoint value) {
        // Copies the given point's coordinates into the stored first point. The stored instance
        // stays the same.
        value.copyTo(this.first);
    }

    /**
     * Gets the second point.
     *
     * @return The point.
     */
    private FloatPoint second = new FloatPoint();

    public FloatPoint getSecond() {
        return this.second;
    }

    public void copySecondTo(FloatPoint value) {
        value.copyTo(this.second);
    }

    /**
     * Gets the third point.
     *
     * @return The point.
     */
    private FloatPoint third = new FloatPoint();

    public FloatPoint getThird() {
        return this.third;
    }

    public void copyThirdTo(FloatPoint value) {
        value.copyTo(this.third);
    }

    /**
     * Copies the points of this instance into the target.
     *
     * @param target The target instance.
     */
    public void copyFrom(PointTriple target) {
        // Direction is from this instance into target. target is the destination, and this
        // instance is not changed.
        this.first.copyTo(target.first);
        this.second.copyTo(target.second);
        this.third.copyTo(target.third);
    }

    /**
     * Returns a copy of this {@link PointTriple} object.
     *
     * @return the copy of this {@link PointTriple} object.
     */
    public PointTriple copy() {
        final PointTriple result = new PointTriple();
        // The new instance is filled with this instance's points, so it shares no point objects
        // with it.
        copyFrom(result);
        return result;
    }

    /**
     * Determines whether the specified points are equal.
     *
     * @param other The other.
     * @return {@code true} if points are equal; otherwise {@code false}
     */
    private boolean pointsEqual(PointTriple other) {
        return TypeUtils.valueEquals(other.first, this.first) &&
                      TypeUtils.valueEquals(other.second, this.second) &&
                      TypeUtils.valueEquals(other.third, this.third);
    }

    /**
     * Determines whether the specified <see cref="Object" />, is equal to this instance.
     *
     * @param value The <see cref="Object" /> to compare with this instance.
     * @return {@code true} if the specified <see cref="Object" /> is equal to this instance;
     * otherwise {@code false}.
     */
    @Override
    public boolean equals(Object value) {
        // A null argument is never equal.
        if (TypeUtils.referenceEquals(null, value)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, value)) {
            return true;
        }
        if (!(value instanceof PointTriple)) {
            return false;
        }
        return pointsEqual((PointTriple)value);
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     */
    @Override
    public int hashCode() {
        // Equal triples give equal hashes. Because OR ignores order, triples that differ only in
        // point order also collide.
        return second.hashCode() | third.hashCode() | first.hashCode();
    }

    /**
     * Determines whether the specified point triples are equal.
     *
     * @param one The one.
     * @param two The two.
     * @return {@code true} if the point triples are equal; otherwise {@code false}
     */
    public static boolean areEqual(PointTriple one, PointTriple two) {
        // one must not be null. two may be null and then gives false.
        return one.equals(two);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object value) {
        // value must be a PointTriple. It receives this instance's points.
        copyFrom((PointTriple) value);
    }
}
