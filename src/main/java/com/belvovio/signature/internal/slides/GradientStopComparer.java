/*
 * Compares gradient stops by value, so that two stops count as equal when their positions match
 * under PptHelper.floatEquals and their colors match under ColorFormatComparer.INSTANCE.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class GradientStopComparer extends ObjectComparer<IGradientStop, GradientStopComparer> {
    /**
     * Shared instance; the comparer keeps no state of its own, so one object serves every caller.
     */
    public static final GradientStopComparer Default = new GradientStopComparer();

    @Override
    protected boolean equalsValues(IGradientStop v1, IGradientStop v2) {
        return PptHelper.floatEquals(v1.getPosition(), v2.getPosition()) && ColorFormatComparer.INSTANCE.equals(v1.getColor(), v2.getColor());
    }

    @Override
    protected int hashValue(IGradientStop value) {
        // Mixes the position hash and the color hash with two fixed multipliers, so stops that
        // differ only in position or only in color still tend to hash apart.
        return (-324743029 + SingleUtils.getHashCode(value.getPosition())) * 486187739 + ColorFormatComparer.INSTANCE.safeHash(value.getColor());
    }
}
