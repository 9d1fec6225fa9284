/*
 * Compares and hashes reflection effects by value for the generic ObjectComparer base. Both
 * methods read the same fourteen IReflection properties in the same order. Float and double values
 * go through PptHelper or the hash utilities, the rectangle alignment is compared directly, and
 * the rotate flag is handled as a boolean. A property added to one method must also be added to
 * the other, or equal values can get different hashes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.BooleanUtils;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

/**
 * Reflection effect comparer.
 */
class ReflectionComparer extends ObjectComparer<IReflection, ReflectionComparer> {
    /**
     * A shared instance, so callers need not create a comparer for each comparison.
     */
    public static final ReflectionComparer instance = new ReflectionComparer();

    @Override
    protected boolean equalsValues(IReflection x, IReflection y) {
        // The && chain stops at the first property that differs, so the remaining getters are not
        // called after a mismatch. The rotate-with-shape flag is boxed with Boolean.valueOf so
        // that it can go through objectEquals.
        return
                PptHelper.floatEquals(x.getStartPosAlpha(), y.getStartPosAlpha()) &&
                        PptHelper.floatEquals(x.getEndPosAlpha(), y.getEndPosAlpha()) &&
                        PptHelper.floatEquals(x.getFadeDirection(), y.getFadeDirection()) &&
                        PptHelper.floatEquals(x.getStartReflectionOpacity(), y.getStartReflectionOpacity()) &&
                        PptHelper.floatEquals(x.getEndReflectionOpacity(), y.getEndReflectionOpacity()) &&
                        PptHelper.doubleEquals(x.getBlurRadius(), y.getBlurRadius()) &&
                        PptHelper.floatEquals(x.getDirection(), y.getDirection()) &&
                        PptHelper.doubleEquals(x.getDistance(), y.getDistance()) &&
                        x.getRectangleAlign() == y.getRectangleAlign() &&
                        PptHelper.doubleEquals(x.getSkewHorizontal(), y.getSkewHorizontal()) &&
                        PptHelper.doubleEquals(x.getSkewVertical(), y.getSkewVertical()) &&
                        PptHelper.objectEquals(Boolean.valueOf(x.getRotateShadowWithShape()), Boolean.valueOf(y.getRotateShadowWithShape())) &&
                        PptHelper.doubleEquals(x.getScaleHorizontal(), y.getScaleHorizontal()) &&
                        PptHelper.doubleEquals(x.getScaleVertical(), y.getScaleVertical());
    }

    @Override
    protected int hashValue(IReflection value) {
        // The hash starts from a fixed seed and adds the first property's hash. For each further
        // property it multiplies by 486187739 and adds that property's hash. Int arithmetic wraps
        // on overflow. Position matters: a property added earlier is multiplied more times, so
        // swapping the start and end alpha values usually changes the result.
        int hash = -324743029;
        hash += SingleUtils.getHashCode(value.getStartPosAlpha());

        hash = hash * 486187739 + SingleUtils.getHashCode(value.getEndPosAlpha());
        hash = hash * 486187739 + SingleUtils.getHashCode(value.getFadeDirection());
        hash = hash * 486187739 + SingleUtils.getHashCode(value.getStartReflectionOpacity());
        hash = hash * 486187739 + SingleUtils.getHashCode(value.getEndReflectionOpacity());
        hash = hash * 486187739 + DoubleUtils.getHashCode(value.getBlurRadius());
        hash = hash * 486187739 + SingleUtils.getHashCode(value.getDirection());
        hash = hash * 486187739 + DoubleUtils.getHashCode(value.getDistance());
        hash = hash * 486187739 + EnumFormatter.getHashCode(value.getRectangleAlign());
        hash = hash * 486187739 + DoubleUtils.getHashCode(value.getSkewHorizontal());
        hash = hash * 486187739 + DoubleUtils.getHashCode(value.getSkewVertical());
        hash = hash * 486187739 + BooleanUtils.getHashCode(value.getRotateShadowWithShape());
        hash = hash * 486187739 + DoubleUtils.getHashCode(value.getScaleHorizontal());
        hash = hash * 486187739 + DoubleUtils.getHashCode(value.getScaleVertical());

        return hash;
    }
}
