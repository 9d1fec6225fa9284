/*
 * Holds four 3D points as a mutable quad with cloning, value equality and an interpolation that
 * reduces the four points to one. copy, clone and Clone all go through copyFrom, which writes this
 * quad's points into the given target.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

class Quad3D extends CloneableBase {
    public PointF4 pointA = new PointF4();
    public PointF4 pointB = new PointF4();
    public PointF4 pointC = new PointF4();
    public PointF4 pointD = new PointF4();

    public Quad3D() {
    }

    public final double getDiagonalLength() {
        // Length of pointD minus pointA, the first and last points; pointB and pointC play no
        // part.
        return (double)PointF4.subtract(this.pointD, this.pointA).length();
    }

    /**
     * Interpolates each neighbouring pair at the same progress, three rounds over, shrinking four
     * points to three, then two, then the single point returned.
     */
    public final PointF4 interpolate(float progress) {
        PointF4 AB = VectorPair.interpolateBetween(this.pointA.duplicate(), this.pointB.duplicate(), progress).duplicate();
        PointF4 BC = VectorPair.interpolateBetween(this.pointB.duplicate(), this.pointC.duplicate(), progress).duplicate();
        PointF4 CD = VectorPair.interpolateBetween(this.pointC.duplicate(), this.pointD.duplicate(), progress).duplicate();
        PointF4 ABC = VectorPair.interpolateBetween(AB.duplicate(), BC.duplicate(), progress).duplicate();
        PointF4 BCD = VectorPair.interpolateBetween(BC.duplicate(), CD.duplicate(), progress).duplicate();
        PointF4 ABCD = VectorPair.interpolateBetween(ABC.duplicate(), BCD.duplicate(), progress);
        return ABCD;
    }

    /**
     * Writes this quad's points into target through copyTo, so the receiver is the source and
     * target is the one changed.
     */
    public void copyFrom(Quad3D target) {
        this.pointA.copyTo(target.pointA);
        this.pointB.copyTo(target.pointB);
        this.pointC.copyTo(target.pointC);
        this.pointD.copyTo(target.pointD);
    }

    public Quad3D copy() {
        Quad3D result = new Quad3D();
        this.copyFrom(result);
        return result;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public int hashCode() {
        // Uses the same four points that equals compares.
        return HashCodes.combine(new Object[]{this.pointA, this.pointB, this.pointC, this.pointD});
    }

    private boolean isEqualTo(Quad3D other) {
        return ObjectUtils.safeEquals(other.pointA, this.pointA) && ObjectUtils.safeEquals(other.pointB, this.pointB) && ObjectUtils.safeEquals(other.pointC, this.pointC) && ObjectUtils.safeEquals(other.pointD, this.pointD);
    }

    @Override
    public boolean equals(Object other) {
        // Null and non-Quad3D arguments give false, the same reference gives true, and otherwise
        // the four points are compared pairwise.
        if (ObjectUtils.referenceEquals((Object)null, other)) {
            return false;
        } else if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        } else {
            return !(other instanceof Quad3D) ? false : this.isEqualTo((Quad3D)other);
        }
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        // Throws ClassCastException if target is not a Quad3D.
        this.copyFrom((Quad3D)target);
    }
}
