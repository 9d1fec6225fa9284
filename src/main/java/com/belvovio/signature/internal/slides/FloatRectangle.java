/*
 * Mutable float rectangle stored as left, top, width and height. It has helpers that merge or
 * extend two rectangles, plus value-based copying, equality and hashing. copyTo, copy and both
 * clone methods produce field-by-field copies.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

class FloatRectangle extends CloneableBase {
    public float left;
    public float width;
    public float top;
    public float height;

    public FloatRectangle() {
    }

    /**
     * Builds a square whose corner is at (edge, edge).
     */
    public FloatRectangle(float edge, float size) {
        left = edge;
        top = edge;
        width = size;
        height = size;
    }

    public float getRight() {
        return left + width;
    }

    /**
     * Takes the largest value of each field on its own, so the result is not a bounding union: (0,
     * 0, 10, 10) and (5, 5, 3, 3) give left 5, top 5, width 10, height 10.
     */
    public static FloatRectangle maximum(FloatRectangle first, FloatRectangle second) {
        FloatRectangle result = new FloatRectangle();
        result.left = MathUtil.max(first.left, second.left);
        result.top = MathUtil.max(first.top, second.top);
        result.width = MathUtil.max(first.width, second.width);
        result.height = MathUtil.max(first.height, second.height);
        return result;
    }

    /**
     * Extends rect rightwards to reach left + width and writes the cropped amount into
     * cropping[0], so cropping needs at least one slot. A negative width becomes the crop and
     * moves the left edge inwards. Example: rect left 10, width 20, with left 25 and width -5
     * gives right 20, crop 5, left 15 and width 30 - 15 = 15.
     */
    public static FloatRectangle cropByOffset(FloatRectangle rect, float left, float width, float[] cropping) {
        float right = left + width;
        FloatRectangle result;
        if (width >= 0.0f) {
            cropping[0] = 0;
            result = new FloatRectangle();
            result.left = rect.left;
            result.top = rect.top;
            result.height = rect.height;
            result.width = MathUtil.max(rect.getRight(), right) - rect.left;
            return result;
        } else {
            cropping[0] = -width;
            float effectiveLeft = rect.left + cropping[0];
            result = new FloatRectangle();
            result.left = effectiveLeft;
            result.top = rect.top;
            result.height = rect.height;
            result.width = MathUtil.max(rect.getRight(), right) - effectiveLeft;
            return result;
        }
    }

    public void copyTo(FloatRectangle target) {
        target.left = left;
        target.width = width;
        target.top = top;
        target.height = height;
    }

    public FloatRectangle copy() {
        final FloatRectangle result = new FloatRectangle();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean fieldsEqual(FloatRectangle obj) {
        // Uses exact float comparison, so values that differ only by rounding are unequal, and a
        // NaN field makes a rectangle unequal even to its own copy.
        return obj.left == left && obj.width == width && obj.top == top && obj.height == height;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(left, width, top, height);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (!(obj instanceof FloatRectangle)) return false;
        return fieldsEqual((FloatRectangle) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * target must be a FloatRectangle, or the cast throws ClassCastException.
     */
    @Override
    public void CloneTo(Object target) {
        copyTo((FloatRectangle) target);
    }
}
