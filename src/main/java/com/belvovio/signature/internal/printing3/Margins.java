/*
 * Holds four non-negative integer margins with value equality, a bit-packed hash and a deep copy.
 * Every setter rejects a negative value with an ArgumentException that names the side. The
 * four-argument constructor goes through those setters, so no instance can hold a negative margin.
 * Zero is accepted.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute()
public class Margins implements DeepCloneable {
    private int left;
    private int right;
    private int top;
    private int bottom;

    /**
     * Starts every side at 100, unlike the four-argument constructor, which takes whatever is
     * passed.
     */
    public Margins() {
        this.left = 100;
        this.right = 100;
        this.top = 100;
        this.bottom = 100;
    }

    public Margins(int left, int right, int top, int bottom) {
        this.setLeft(left);
        this.setRight(right);
        this.setTop(top);
        this.setBottom(bottom);
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int left) {
        if (left < 0) {
            this.throwNegative("left");
        }
        this.left = left;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int right) {
        if (right < 0) {
            this.throwNegative("right");
        }
        this.right = right;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        if (top < 0) {
            this.throwNegative("top");
        }
        this.top = top;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int bottom) {
        if (bottom < 0) {
            this.throwNegative("bottom");
        }
        this.bottom = bottom;
    }

    /**
     * Always throws, so the assignment that follows a failing check in each setter is never
     * reached.
     */
    private void throwNegative(String args) {
        throw new ArgumentException("All Margins must be greater than 0", args);
    }

    /**
     * Returns a new, separate Margins with the same four values, built through the validating
     * constructor.
     */
    public Object deepClone() {
        return new Margins(this.left, this.right, this.top, this.bottom);
    }

    public boolean equals(Object obj) {
        return this.matches(obj instanceof Margins ? (Margins)obj : null);
    }

    /**
     * Null gives false, and equals also passes null for any argument that is not a Margins.
     * Otherwise all four sides must match.
     */
    private boolean matches(Margins m) {
        if (m == null) {
            return false;
        } else {
            return m.getLeft() == this.left && m.getRight() == this.right && m.getTop() == this.top && m.getBottom() == this.bottom;
        }
    }

    public int hashCode() {
        // Shifts each side into its own byte lane. With every side at 100 (0x64), the result is
        // 0x64646464, which is 1684300900.
        int hashCode = this.left | this.right << 8 | this.right >> 24 | this.top << 16 | this.top >> 16 | this.bottom << 24 | this.bottom >> 8;
        return hashCode;
    }

    public String toString() {
        return StringFormatter.format("[Margins Left={0} Right={1} Top={2} Bottom={3}]", new Object[]{this.left, this.right, this.top, this.bottom});
    }

    /**
     * Two nulls count as equal, and a null against a non-null counts as unequal. areNotEqual gives
     * the exact opposite in each case.
     */
    public static boolean areEqual(Margins m1, Margins m2) {
        return m1 == null ? m2 == null : m1.matches(m2);
    }

    public static boolean areNotEqual(Margins m1, Margins m2) {
        return m1 == null ? m2 != null : !m1.matches(m2);
    }
}
