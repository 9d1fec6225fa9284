/*
 * Stores four crop insets and applies them to shrink a RectF, where each inset is a fraction of
 * the rectangle's width or height. Equality compares the insets within MathUtils tolerance. Both
 * copy and the copy constructor duplicate all four values. isEmpty reports when a crop would leave
 * a rectangle unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

class CropInfo
{

    private double left;
    private double top;
    private double right;
    private double bottom;

    CropInfo()
    {
    }

    CropInfo(double left, double top, double right, double bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    CropInfo(CropInfo other)
    {
        this(other.left, other.top, other.right, other.bottom);
    }

    /**
     * other must be non-null unless it is this very object, because its fields are read directly.
     */
    public final boolean sameAs(CropInfo other)
    {
        if (ObjectUtil.refEquals(this, other)) {
            return true;
        }

        return MathUtils.approxEquals(left, other.left)
                && MathUtils.approxEquals(top, other.top)
                && MathUtils.approxEquals(right, other.right)
                && MathUtils.approxEquals(bottom, other.bottom);
    }

    @Override
    public boolean equals(Object o)
    {
        if (ObjectUtil.refEquals(null, o)) {
            return false;
        }
        if (ObjectUtil.refEquals(this, o)) {
            return true;
        }
        // The exact class is required, so an instance of a subclass never equals a CropInfo.
        if (o.getClass() != CropInfo.class) {
            return false;
        }
        return sameAs((CropInfo) o);
    }

    @Override
    public int hashCode()
    {
        // Folds the four values in the fixed order bottom, left, right, top, multiplying the
        // running hash by 0x18D and XORing in each value.
        int n = BooleanHash.hashOf(bottom);
        n = n * 0x18D ^ BooleanHash.hashOf(left);
        n = n * 0x18D ^ BooleanHash.hashOf(right);
        n = n * 0x18D ^ BooleanHash.hashOf(top);
        return n;
    }

    public final CropInfo copy()
    {
        CropInfo info;
        info = new CropInfo();
        info.top = top;
        info.bottom = bottom;
        info.left = left;
        info.right = right;
        return info;
    }

    /**
     * Each inset is scaled by the original size. For edges left 0 and right 100 with a left inset
     * of 0.1 and a right inset of 0.2, the new edges are 10 and 80. Negative insets widen the
     * rectangle.
     */
    final RectF applyTo(RectF original)
    {
        float width = original.getWidth();
        float height = original.getHeight();

        double newLeft = original.getLeft() + width * left;
        double newRight = original.getRight() - width * right;
        double newTop = original.getTop() + height * top;
        double newBottom = original.getBottom() - height * bottom;

        // The edges are computed in double and narrowed to float only here.
        return RectF.of((float) newLeft, (float) newTop, (float) newRight, (float) newBottom);
    }

    final double getBottom()
    {
        return bottom;
    }

    final void setBottom(double bottom)
    {
        this.bottom = bottom;
    }

    final double getTop()
    {
        return top;
    }

    final void setTop(double top)
    {
        this.top = top;
    }

    final double getLeft()
    {
        return left;
    }

    final void setLeft(double left)
    {
        this.left = left;
    }

    final double getRight()
    {
        return right;
    }

    final void setRight(double right)
    {
        this.right = right;
    }

    /**
     * True when every inset is zero by MathUtils.isZero, in which case applyTo returns the
     * original bounds.
     */
    final boolean isEmpty()
    {
        return MathUtils.isZero(bottom) && MathUtils.isZero(top)
                && MathUtils.isZero(left) && MathUtils.isZero(right);
    }
}
