/*
 * Gives IOuterShadow objects value equality and a matching hash so shadows can be compared by
 * content. equalsValues checks the numeric, alignment and rotation properties, then delegates the
 * shadow colour to the colour comparer singleton. hashValue combines the same properties, colour
 * included, using the seed and multiplier also used by the line-format comparer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.Boolean;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class OuterShadowComparer extends ObjectComparer<IOuterShadow, OuterShadowComparer> {
    /**
     * Stateless, so one shared instance is used everywhere.
     */
    public static final OuterShadowComparer INSTANCE = new OuterShadowComparer();

    @Override
    protected boolean equalsValues(IOuterShadow lhs, IOuterShadow rhs) {
        // Direction is the only property compared as a float; the other measurements go through
        // doubleEquals. The colour comparison is placed last so it runs only after all scalar
        // checks pass. Both arguments are dereferenced without null checks.
        return PptHelper.doubleEquals(lhs.getBlurRadius(), rhs.getBlurRadius()) && PptHelper.floatEquals(lhs.getDirection(), rhs.getDirection()) && PptHelper.doubleEquals(lhs.getDistance(), rhs.getDistance()) && (lhs.getRectangleAlign() == rhs.getRectangleAlign()) && PptHelper.doubleEquals(lhs.getSkewHorizontal(), rhs.getSkewHorizontal()) && PptHelper.doubleEquals(lhs.getSkewVertical(), rhs.getSkewVertical()) && (lhs.getRotateShadowWithShape() == rhs.getRotateShadowWithShape()) && PptHelper.doubleEquals(lhs.getScaleHorizontal(), rhs.getScaleHorizontal()) && PptHelper.doubleEquals(lhs.getScaleVertical(), rhs.getScaleVertical()) && ColorFormatComparer.INSTANCE.equals(lhs.getShadowColor(), rhs.getShadowColor());
    }

    @Override
    protected int hashValue(IOuterShadow item) {
        // Each of the ten properties is added after multiplying the running value by 486187739,
        // with int overflow wrapping. The boolean rotate flag enters the hash through
        // Boolean.toInt.
        return (((((((((-324743029 + DoubleUtils.getHashCode(item.getBlurRadius())) * 486187739 + SingleUtils.getHashCode(item.getDirection())) * 486187739 + DoubleUtils.getHashCode(item.getDistance())) * 486187739 + ColorFormatComparer.INSTANCE.getHashCode(item.getShadowColor())) * 486187739 + EnumFormatter.getHashCode(item.getRectangleAlign())) * 486187739 + DoubleUtils.getHashCode(item.getSkewHorizontal())) * 486187739 + DoubleUtils.getHashCode(item.getSkewVertical())) * 486187739 + Boolean.toInt(item.getRotateShadowWithShape())) * 486187739 + DoubleUtils.getHashCode(item.getScaleHorizontal())) * 486187739 + DoubleUtils.getHashCode(item.getScaleVertical());
    }
}
