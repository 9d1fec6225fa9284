/*
 * Blendable value whose three vector parts are combined part by part. interpolate uses barycentric
 * weights, blend uses a linear mix, and sample scales uniformly, and each returns a new instance.
 * The instance never replaces the vector objects it creates with its fields: the value constructor
 * and copyFrom only pass them to copyTo. Equality compares the three vectors through
 * ObjectUtil.areEqual.
 */
package com.belvovio.signature.internal.transform;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.imaging.codec.blending.Blendable;

/// Blendable value made of one four-component vector and two three-component vectors.
public class AffineTransform2 extends TypedBase implements Blendable, Cloneable {
    public Vector4 matrix = new Vector4();
    public Vector3 origin = new Vector3();
    public Vector3 scale = new Vector3();

    public AffineTransform2() {
    }

    @Override
    public final Vector4 getMatrix() {
        return this.matrix;
    }

    public AffineTransform2(final Vector4 matrix, final Vector3 origin, final Vector3 scale) {
        matrix.copyTo(this.matrix);
        origin.copyTo(this.origin);
        scale.copyTo(this.scale);
    }

    /**
     * Each part of this is combined with the matching parts of from and to using the weights in v.
     * from, to and v are handed to barycentric as copies.
     */
    public final AffineTransform2 interpolate(final AffineTransform2 from, final AffineTransform2 to, final Vector3 v) {
        return new AffineTransform2(
                this.matrix.barycentric(from.matrix.copy(), to.matrix.copy(), v.copy()).copy(),
                this.origin.barycentric(from.origin.copy(), to.origin.copy(), v.copy()).copy(),
                this.scale.barycentric(from.scale.copy(), to.scale.copy(), v.copy()).copy()
        );

    }

    /**
     * Each part is mixed with the matching part of right using the same factor t.
     */
    public final AffineTransform2 blend(final AffineTransform2 right, final float t) {
        return new AffineTransform2(
                this.matrix.lerp(right.matrix.copy(), t).copy(),
                this.origin.lerp(right.origin.copy(), t).copy(),
                this.scale.lerp(right.scale.copy(), t).copy()
        );
    }

    /**
     * All three parts are multiplied by left, including the vector named scale.
     */
    public final AffineTransform2 scale(final float left) {
        return new AffineTransform2(
                this.matrix.scale(left).copy(),
                this.origin.scale(left).copy(),
                this.scale.scale(left).copy()
        );
    }

    /// Copies the values of this instance into the target.
    public void copyFrom(final AffineTransform2 target) {
        // The target's own vector objects are written rather than replaced, so other holders of
        // those vectors see the new values.
        this.matrix.copyTo(target.matrix);
        this.origin.copyTo(target.origin);
        this.scale.copyTo(target.scale);
    }

    public AffineTransform2 copy() {
        // copy builds an empty instance and then fills it through copyFrom. clone and Clone both
        // return this result.
        final AffineTransform2 target = new AffineTransform2();
        this.copyFrom(target);
        return target;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean matchesFields(final AffineTransform2 other) {
        return ObjectUtil.areEqual(other.matrix, this.matrix) && ObjectUtil.areEqual(other.origin, this.origin) && ObjectUtil.areEqual(other.scale, this.scale);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof lets a subclass instance compare equal when its three vectors match.
        if (!(obj instanceof AffineTransform2)) {
            return false;
        }
        return matchesFields((AffineTransform2) obj);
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
        // The target must be an AffineTransform2, otherwise the cast throws ClassCastException.
        this.copyFrom((AffineTransform2) target);
    }

    // region Blendable
    @Override
    public Object interpolate(final Object start, final Object end, final Vector3 scalar) {
        // The Blendable entry points cast their arguments, so start, end and left must be
        // AffineTransform2 instances.
        return interpolate((AffineTransform2) start, (AffineTransform2) end, scalar);
    }

    @Override
    public Object blend(final Object left, final float right) {
        return this.blend((AffineTransform2) left, right);
    }

    @Override
    public Object sample(final float left) {
        // Sampling is a uniform scale of every part by left.
        return this.scale(left);
    }
    //endregion
}
