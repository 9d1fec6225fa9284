package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * 2D Vector
 */
@Metadata
public class Vector2 extends TypedBase implements Cloneable {
    /**
     * vector's X coordinate
     */
    public float x;
    /**
     * vector's Y coordinate
     */
    public float y;
    
    /**
     * Initializes a new instance of the {@link Vector2} structure.
     */
    public Vector2() {
    }
    
    /**
     * Initializes a new instance of the {@link Vector2} structure.
     * 
     * @param x
     *            The X component of the vector.
     * @param y
     *            The Y component of the vector.
     */
    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Component hashes are folded in x then y order with seed 17 and multiplier 23, so (1,2)
        // and (2,1) usually hash differently; changing the order changes every hash.
        int hash = 17;
        hash = hash * 23 + FloatHelper.hash(x);
        hash = hash * 23 + FloatHelper.hash(y);
        return hash;
    }
    
    /**
     * Calculates the dot product of two {@link Vector2} vectors.
     * 
     * @param left
     *            first vector.
     * @param right
     *            second vector.
     * @return Result of the dot product.
     */
    public static float dot(Vector2 left, Vector2 right) {
        // float times float stays float in Java, so the whole sum is evaluated in float precision
        // and the cast does not widen it.
        return (float) (left.x * right.x + left.y * right.y);
    }
    
    /**
     * Computes the result of subtraction (left - right).
     * 
     * @param left
     *            The left {@link Vector2}.
     * @param right
     *            The right {@link Vector2}.
     * @return Result of the subtraction.
     */
    public static Vector2 subtract(Vector2 left, Vector2 right) {
        return new Vector2(left.x - right.x, left.y - right.y);
    }
    
    /**
     * Copies current vector to {@code clone}
     * 
     * @param clone
     *            The result of coping.
     */
    public void copyTo(Vector2 clone) {
        clone.x = this.x;
        clone.y = this.y;
    }
    
    /**
     * Copies current vector
     * 
     * @return The result of coping.
     */
    public Vector2 copy() {
        // The result is a separate instance; changing its fields does not affect this vector.
        Vector2 clone = new Vector2();
        copyTo(clone);
        return clone;
    }
    
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        return this.copy();
    }
    
    /**
     * @param other
     *            other object.
     * @return {@code true} in case this {@link Vector2} coordinates is equals to {@code other}'s cordinates,
     *         {@code false} otherwise.
     */
    private boolean isEqualTo(Vector2 other) {
        // Exact == comparison with no tolerance: -0f equals 0f, and a NaN component makes this
        // false for any other instance.
        return other.x == this.x && other.y == this.y;
    }
    
    /**
     * @param obj
     *            other object to compare.
     * @return {@code true}, if {@code obj} is {@link Vector2} and it coordinates is equals to current {@link Vector2}
     *         coordinates, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof Vector2)) {
            return false;
        }
        return isEqualTo((Vector2) obj);
    }
    
    @Override
    public Object Clone() {
        return this.copy();
    }
    
    @Override
    public void CloneTo(Object clone) {
        // Throws ClassCastException when clone is not a Vector2.
        this.copyTo((Vector2) clone);
    }
}
