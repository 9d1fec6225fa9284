/*
 * Holds four float margins and keeps them non-negative: each constructor, bulk set and single-side
 * setter passes its values through validateMargin before storing them. equals compares the four
 * floats exactly, and hashCode mixes their truncated integer parts. toString prints them in left,
 * right, top, bottom order.
 */
package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.barcode.core.internal.system.FloatHelper;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.StringHelper;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.Struct;

/**
 * Left, right, top and bottom margins; none of them may be negative.
 */
@Struct
public class MarginsF
{
    private float bottom;
    private float left;
    private float right;
    private float top;

    public MarginsF()
    {
        this(0f,0f,0f,0f);
    }
    
    /**
     * Arguments run left, right, top, bottom, which is not the order the fields are declared in.
     */
    public MarginsF(float left, float right, float top, float bottom)
    {
        this.assign(left, right, top, bottom);
    }

    public void set(float all)
    {
        this.assign(all, all, all, all);
    }

    public void set(float left, float right, float top, float bottom)
    {
        this.assign(left, right, top, bottom);
    }

    private void assign(float left, float right, float top, float bottom)
    {
        // All four values are checked before any field is written, so a rejected value leaves the
        // previous margins intact.
        validateMargin(left, "left");
        validateMargin(right, "right");
        validateMargin(top, "top");
        validateMargin(bottom, "bottom");

        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    private void validateMargin(float value, String name)
    {
        // Zero is allowed; only strictly negative values throw.
        if (value < 0f)
        {
            throw new IllegalArgumentException(
                StringHelper.format("Invalid {0} Margin, value : {1}", new Object[]{name, Float.valueOf(value)}));
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if (!(obj instanceof MarginsF))
        {
            return false;
        }

        MarginsF target = (MarginsF)obj;

        // Exact float comparison, so -0.0 and 0.0 count as the same margin.
        return target.left == this.left
            && target.right == this.right
            && target.top == this.top
            && target.bottom == this.bottom;
    }

    @Override
    public int hashCode()
    {
        // Each side is truncated to long before mixing, so margins that differ only in their
        // fraction, such as 1.2 and 1.7, give the same hash.
        long ll, rr, tt, bb;
        ll = (long)left;
        rr = (long)right;
        tt = (long)top;
        bb = (long)bottom;
        // Right, top and bottom are rotated left within 32 bits by 13, 26 and 7 before the XOR, so
        // equal values on different sides do not cancel out. For example, left=1 and right=1 with
        // top and bottom 0 gives 1 ^ 8192 = 8193.
        long ret = (ll & 0xffffffffL) ^
            ((rr << 13 & 0xffffffffL) | ((rr & 0xffffffffL) >> 19)) ^
            ((tt << 26 & 0xffffffffL) | ((tt & 0xffffffffL) >> 6)) ^
            ((bb << 7 & 0xffffffffL) | ((bb & 0xffffffffL) >> 25));
        return (int)(ret & 0xffffffffL);
    }

    @Override
    public String toString()
    {
        return StringHelper.concat(new String[]{"[MarginsF Left=",
            FloatHelper.format(getLeft()),
            " Right=",
            FloatHelper.format(getRight()),
            " Top=",
            FloatHelper.format(getTop()),
            " Bottom=",
            FloatHelper.format(getBottom()),
            "]"});
    }

    public float getBottom()
    {
        return this.bottom;
    }

    public void setBottom(float value)
    {
        // The single-side setters validate the same way, but the error message names the side with
        // a capital letter.
        validateMargin(value, "Bottom");
        this.bottom = value;
    }

    public float getLeft()
    {
        return this.left;
    }

    public void setLeft(float value)
    {
        validateMargin(value, "Left");
        this.left = value;
    }

    public float getRight()
    {
        return this.right;
    }

    public void setRight(float value)
    {
        validateMargin(value, "Right");
        this.right = value;
    }

    public float getTop()
    {
        return this.top;
    }

    public void setTop(float value)
    {
        validateMargin(value, "Top");
        this.top = value;
    }
}
