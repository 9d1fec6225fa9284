package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

/**
 * Represents a base implementation for a transform.
 */
@Metadata
public abstract class TransformBase {
    public Vector3 origin;
    public Vector3 tangent;
    public Vector3 normal;

    /**
     * Computes the variable part of the transform.
     *
     * @return Returns the variable matrix.
     */
    public abstract Matrix4x4 computeVariable();

    /**
     * The fixed part depends only on origin, tangent and normal, and all three must be set before
     * calling.
     */
    public final Matrix4x4 combineFixed() {
        return Matrix4x4.fromBasis(origin.copy(), tangent.copy(), normal.copy());
    }

    public final Matrix4x4 combineAll() {
        // computeVariable() is the first operand. Matrix products are not commutative, so swapping
        // the operands changes the transform.
        return Matrix4x4.multiply(computeVariable(), combineFixed());
    }
}
