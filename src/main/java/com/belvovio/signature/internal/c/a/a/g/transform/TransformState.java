/*
 * Carries three vectors, a shift, a scale and an offset, which TransformHandler reads to build a
 * TransformValue. Construction and copying move component values between vector instances rather
 * than sharing them. equals compares the three vectors.
 */
package com.belvovio.signature.internal.c.a.a.g.transform;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * Class to transfer transformation state.
 */
public class TransformState extends TypedBase implements Cloneable {
    /**
     * Fields start as fresh vectors, so copying into them never meets null.
     */
    public Vector3 shiftVector = new Vector3();
    public Vector4 scaleMatrix = new Vector4();
    public Vector3 offsetVector = new Vector3();

    /**
     * Initializes a new instance of the TransformState class.
     */
    public TransformState() {
    }

    /**
     * The arguments are copied into the state's own vectors, so later changes to them do not reach
     * this state.
     */
    public TransformState(Vector3 shiftVector, Vector4 scaleMatrix, Vector3 offsetVector) {
        shiftVector.copyTo(this.shiftVector);
        scaleMatrix.copyTo(this.scaleMatrix);
        offsetVector.copyTo(this.offsetVector);
    }

    /**
     * Copies this state's vectors into dst's existing ones. copy and CloneTo both rely on this
     * direction.
     */
    public void copyFrom(TransformState dst) {
        this.shiftVector.copyTo(dst.shiftVector);
        this.scaleMatrix.copyTo(dst.scaleMatrix);
        this.offsetVector.copyTo(dst.offsetVector);
    }

    public TransformState copy() {
        TransformState dst = new TransformState();
        copyFrom(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean sameAs(TransformState other) {
        return (ObjectUtil.areEqual(other.shiftVector, this.shiftVector)) && (ObjectUtil.areEqual(other.scaleMatrix, this.scaleMatrix)) && (ObjectUtil.areEqual(other.offsetVector, this.offsetVector));
    }

    @Override
    public boolean equals(Object o) {
        // Identity is checked first. Then any object that is not a TransformState, null included,
        // is unequal; otherwise all three vectors must match through ObjectUtil.areEqual.
        if (this == o) {
            return true;
        }

        if (!(o instanceof TransformState)) {
            return false;
        }

        return sameAs((TransformState) o);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    /**
     * The target must be a TransformState, or the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object target) {
        this.copyFrom((TransformState) target);
    }
}
