/*
 * A mutable two-component float vector with value semantics: the static arithmetic helpers return
 * new instances, and copy or copyTo duplicate the components. Equality and hashing go by component
 * values, not by identity.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;

public class Vector2 extends CloneableBase
{
    private float x;
    private float y;

    /**
     * Both components start at 0.
     */
    public Vector2()
    {
    }

    /**
     * Sets both components to the same value, so new Vector2(2) is (2, 2).
     */
    public Vector2(float xy)
    {
        this.setX(xy);
        this.setY(xy);
    }

    public Vector2(float x, float y)
    {
        this.setX(x);
        this.setY(y);
    }

    public Vector2(PointF2 source)
    {
        this.setX(source.getX());
        this.setY(source.getY());
    }

    public final float getX()
    {
        return this.x;
    }

    public final void setX(float x)
    {
        this.x = x;
    }

    public final float getY()
    {
        return this.y;
    }

    public final void setY(float y)
    {
        this.y = y;
    }

    /**
     * The Euclidean length; (3, 4) gives 5.
     */
    public final float length()
    {
        return (float) MathUtil.sqrt(this.getX() * this.getX() + this.getY() * this.getY());
    }

    public final Vector2 normalized()
    {
        float len = (float) MathUtil.sqrt(this.getX() * this.getX() + this.getY() * this.getY());
        // A zero vector returns (0, 0) instead of dividing by zero; (3, 4) gives (0.6, 0.8).
        return (len > 0.0F) ? new Vector2(this.getX() / len, this.getY() / len) : new Vector2(0.0F);
    }

    public static Vector2 add(Vector2 a, Vector2 b)
    {
        return new Vector2(a.getX() + b.getX(), a.getY() + b.getY());
    }

    public static Vector2 subtract(Vector2 a, Vector2 b)
    {
        return new Vector2(a.getX() - b.getX(), a.getY() - b.getY());
    }

    public static Vector2 multiply(Vector2 a, float s)
    {
        return new Vector2(a.getX() * s, a.getY() * s);
    }

    public static Vector2 multiply(float s, Vector2 a)
    {
        // The same product as multiply(a, s), with the scalar given first.
        return new Vector2(a.getX() * s, a.getY() * s);
    }

    public static Vector2 divide(Vector2 a, float s)
    {
        // Division by zero follows float rules and yields infinities or NaN instead of throwing.
        return new Vector2(a.getX() / s, a.getY() / s);
    }

    public static float dot(Vector2 a, Vector2 b)
    {
        return a.getX() * b.getX() + a.getY() * b.getY();
    }

    public static Vector2 min(Vector2 a, Vector2 b)
    {
        // Each axis is chosen on its own: min((1, 5), (3, 2)) is (1, 2). A comparison with NaN is
        // false, so b's component is taken.
        return new Vector2((a.getX() < b.getX()) ? a.getX() : b.getX(), (a.getY() < b.getY()) ? a.getY() : b.getY());
    }

    public static Vector2 max(Vector2 a, Vector2 b)
    {
        return new Vector2((a.getX() > b.getX()) ? a.getX() : b.getX(), (a.getY() > b.getY()) ? a.getY() : b.getY());
    }

    public void copyTo(Vector2 target)
    {
        // Writes into target directly, so target keeps its identity and anyone sharing it sees the
        // change.
        target.x = this.x;
        target.y = this.y;
    }

    public Vector2 copy()
    {
        Vector2 target = new Vector2();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone()
    {
        return this.copy();
    }

    private boolean valueEquals(Vector2 other)
    {
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        return Float.compare(other.x, this.x) == 0 && Float.compare(other.y, this.y) == 0;
    }

    @Override
    public int hashCode()
    {
        // Combines the same two components that equals compares.
        return HashCodes.combine(this.x, this.y);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
            return false;
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof Vector2))
            return false;
        return this.valueEquals((Vector2) obj);
    }

    @Override
    public Object Clone()
    {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target)
    {
        this.copyTo((Vector2) target);
    }
}
