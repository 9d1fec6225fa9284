/*
 * Holds a mutable grid position (left, top) paired with a float weight and compares instances by
 * value, so equal triples match in hashed collections.
 */
package com.belvovio.signature.internal.imaging.geometry;

import com.belvovio.signature.internal.array.SingleHelper;

public class CoordinateWeight {
    private int left;
    private int top;
    private float weight;

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final float getWeight() {
        return weight;
    }

    public final void setWeight(float value) {
        weight = value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CoordinateWeight)) {
            return false;
        }
        final CoordinateWeight that = ((CoordinateWeight) (o));
        // Float.compare makes a NaN weight equal to itself and keeps 0.0f and -0.0f apart, which
        // == would not.
        return this.left == that.left
                && this.top == that.top
                && Float.compare(that.weight, this.weight) == 0;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Multiplication binds tighter than XOR, so each step is (397 * result) ^ field; left 1
        // and top 2 give 1 and then 397 ^ 2 = 399. All fields are mutable, so changing one after
        // the object is used as a hash key makes it unfindable.
        result = 397 * result ^ (this.left);
        result = 397 * result ^ (this.top);
        result = 397 * result ^ SingleHelper.floatToIntBits(this.weight);
        return result;
    }
}
