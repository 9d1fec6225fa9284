/*
 * Mutable point of three ints with equality by value. copy, Clone and CloneTo all go through
 * copyTo, which writes x, y and z into another instance.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

public class Point3 extends TypedBase {
    private int x;
    private int y;
    private int z;

    public Point3() {
        super();
    }

    public int getX() {
        return x;
    }

    public void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int value) {
        z = value;
    }

    /**
     * Writes the fields straight into target, so a null target throws NullPointerException.
     */
    public void copyTo(Point3 target) {
        target.x = x;
        target.y = y;
        target.z = z;
    }

    public Point3 copy() {
        Point3 temp = new Point3();
        copyTo(temp);
        return temp;
    }

    @Override
    public int hashCode() {
        // XOR of the three coordinates, which gives equal points equal hashes. For example, (1, 2,
        // 3) hashes to 1 ^ 2 ^ 3 = 0.
        return x ^ y ^ z;
    }

    private boolean equalsFields(Point3 other) {
        return other.x == x && other.y == y && other.z == z;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        // Subclasses of Point3 also pass this test and are then compared only on x, y and z.
        if (!(obj instanceof Point3)) {
            return false;
        }
        return equalsFields((Point3) (obj));
    }

    @Override
    public Object Clone() {
        Point3 copy = copy();
        return copy;
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((Point3) (target));
    }
}
