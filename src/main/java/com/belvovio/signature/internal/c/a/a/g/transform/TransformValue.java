/*
 * Holds two coordinate vectors and two tangent vectors as one interpolatable value. interpolate,
 * scale and scaleCopy2 each apply the same vector operation to all four vectors, passing copies of
 * the operands, and return a new value. The Object overloads required by Interpolatable cast their
 * arguments and delegate to these methods. TransformHandler fills the four vectors from a
 * TransformState and reads them back when evaluating.
 */
package com.belvovio.signature.internal.c.a.a.g.transform;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.lib.imaging.core.common.interpolation.Interpolatable;

/**
 * Interpolatable set of two coordinate vectors and two tangent vectors.
 */
public class TransformValue extends TypedBase implements Interpolatable, Cloneable {
    /**
     * getCoords exposes xCoords, and TransformHandler uses yCoords as the evaluation point and
     * yTangents as its direction.
     */
    public Vector4 xCoords = new Vector4();
    public Vector3 xTangents = new Vector3();
    public Vector4 yCoords = new Vector4();
    public Vector3 yTangents = new Vector3();

    /**
     * Initializes a new instance of the TransformValue class.
     */
    public TransformValue() {
    }

    @Override
    public final Vector4 getCoords() {
        return this.xCoords;
    }

    /**
     * Argument order fixes the mapping: A goes to xCoords, B to xTangents, C to yCoords and D to
     * yTangents. The values are copied into the fields.
     */
    public TransformValue(Vector4 A, Vector3 B, Vector4 C, Vector3 D) {
        A.copyTo(xCoords);
        B.copyTo(xTangents);
        C.copyTo(yCoords);
        D.copyTo(yTangents);
    }

    public final TransformValue interpolate(TransformValue A, TransformValue B, Vector3 blend) {
        // Each vector is blended through barycentric with its counterparts in A and B, using the
        // same three blend weights for all four.
        return new TransformValue(this.xCoords.barycentric(A.xCoords.copy(), B.xCoords.copy(), blend.copy()).copy(),
                this.xTangents.barycentric(A.xTangents.copy(), B.xTangents.copy(), blend.copy()).copy(),
                this.yCoords.barycentric(A.yCoords.copy(), B.yCoords.copy(), blend.copy()).copy(),
                this.yTangents.barycentric(A.yTangents.copy(), B.yTangents.copy(), blend.copy()).copy());
    }

    public final TransformValue scale(TransformValue b, float by) {
        // Each vector is lerped toward b's matching vector by the same factor.
        return new TransformValue(this.xCoords.lerp(b.xCoords.copy(), by).copy(),
                this.xTangents.lerp(b.xTangents.copy(), by).copy(),
                this.yCoords.lerp(b.yCoords.copy(), by).copy(),
                this.yTangents.lerp(b.yTangents.copy(), by).copy());
    }

    public final TransformValue scaleCopy2(float by) {
        // Multiplies all four vectors by one factor, so a factor of 2 doubles both tangents as
        // well as both coordinates.
        return new TransformValue(this.xCoords.scale(by).copy(), this.xTangents.scale(by).copy(), this.yCoords.scale(by).copy(), this.yTangents.scale(by).copy());
    }

    /**
     * Writes into the target's existing vectors, so the target's fields must be non-null, as every
     * constructor here leaves them.
     */
    public void copyTo(TransformValue target) {
        this.xCoords.copyTo(target.xCoords);
        this.xTangents.copyTo(target.xTangents);
        this.yCoords.copyTo(target.yCoords);
        this.yTangents.copyTo(target.yTangents);
    }

    public TransformValue copy() {
        TransformValue dst = new TransformValue();
        copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameAs(TransformValue other) {
        return (ObjectUtil.areEqual(other.xCoords, this.xCoords)) && (ObjectUtil.areEqual(other.xTangents, this.xTangents)) && (ObjectUtil.areEqual(other.yCoords, this.yCoords)) && (ObjectUtil.areEqual(other.yTangents, this.yTangents));
    }


    /**
     * Returns a value indicating whether this instance is equal to a specified
     * {@link Object} value.
     *
     * @param o An {@link Object} value to compare to this instance.
     * @return true if o is a TransformValue with equal vectors; otherwise, false.
     */
    @Override
    public boolean equals(Object o) {
        // Identity is checked first, and null or other types are unequal. Otherwise all four
        // vectors are compared through ObjectUtil.areEqual.
        if (this == o) {
            return true;
        }

        if (!(o instanceof TransformValue)) {
            return false;
        }

        return sameAs((TransformValue) o);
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
    public void CloneTo(Object target) {
        this.copyTo((TransformValue) target);
    }

    /**
     * Each Interpolatable entry point casts its arguments to TransformValue, so other types raise
     * ClassCastException, and then delegates to the typed method.
     */
    @Override
    public Object interpolate(Object A, Object B, Vector3 blend) {
        return this.interpolate((TransformValue) A, (TransformValue) B, blend);
    }

    @Override
    public Object scale(Object b, float by) {
        return this.scale((TransformValue) b, by);
    }

    @Override
    public Object scaleCopy(float by) {
        // scaleCopy maps to scaleCopy2, which scales this value alone.
        return this.scaleCopy2(by);
    }
}
