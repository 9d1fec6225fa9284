/*
 * Stores six float coefficients, laid out as m11, m12, m21, m22 and offsets dx, dy, and converts
 * them into the runtime geometry Matrix2 class, which has the same simple name. Equality and
 * hashing go through SingleUtils and cover all six coefficients in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.StringHelper;

public class Matrix2 extends EmfBrush
{
    /**
     * Every coefficient starts at 0, so a newly constructed instance is the all-zero matrix rather
     * than an identity. m11 and m22 must be set explicitly to get one.
     */
    private float m11;

    public final float getM11()
    {
        return m11;
    }

    public final void setM11(float value)
    {
        m11 = value;
    }

    private float m12;

    public final float getM12()
    {
        return m12;
    }

    public final void setM12(float value2)
    {
        m12 = value2;
    }

    private float m21;

    public final float getM21()
    {
        return m21;
    }

    public final void setM21(float value3)
    {
        m21 = value3;
    }

    private float m22;

    public final float getM22()
    {
        return m22;
    }

    public final void setM22(float value4)
    {
        m22 = value4;
    }

    private float dx;

    public final float getDx()
    {
        return dx;
    }

    public final void setDx(float value5)
    {
        dx = value5;
    }

    private float dy;

    public final float getDy()
    {
        return dy;
    }

    public final void setDy(float value6)
    {
        dy = value6;
    }

    @Override
    public String toString()
    {
        // Boxes the six floats into an object array for StringHelper.format, placing them at
        // indices 0 to 5 in the bracketed layout.
        return StringHelper.format("[M11: {0}, M12: {1}, M21: {2}, M22: {3}, Dx: {4}, Dy: {5}]",
                new Object[]{m11, m12, m21, m22, dx, dy});
    }

    protected final boolean sameAs(Matrix2 other)
    {
        // Compares the six coefficients with SingleUtils.areEqual rather than raw ==. It must stay
        // in step with hashCode so that equal matrices hash alike.
        return SingleUtils.areEqual(m11, other.m11) && SingleUtils.areEqual(m12, other.m12) && SingleUtils.areEqual(m21, other.m21) && SingleUtils.areEqual(m22, other.m22) && SingleUtils.areEqual(dx, other.dx) && SingleUtils.areEqual(dy, other.dy);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return sameAs(((Matrix2)obj));
    }

    @Override
    public int hashCode()
    {
        int hashCode = SingleUtils.getHashCode(m11);

        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(m12);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(m21);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(m22);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(dx);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(dy);
        return hashCode;
    }

    /**
     * Creates a new geometry matrix on every call from the current coefficients, passed in field
     * order. Later setter calls do not affect a matrix that was already returned.
     */
    public final com.belvovio.signature.internal.compat.port.runtime.internal.geometry.Matrix2 toNativeMatrix()
    {
        return new com.belvovio.signature.internal.compat.port.runtime.internal.geometry.Matrix2(m11, m12, m21, m22, dx, dy);
    }
}
