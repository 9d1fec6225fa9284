/*
 * Supplies equality and hashing for blur effects to the ObjectComparer base, used through the
 * single INSTANCE. Two blurs match when their grow flags are equal and their radii pass
 * PptHelper.doubleEquals.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.BooleanUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class BlurComparer extends ObjectComparer<IBlur, BlurComparer> {
    public static final BlurComparer INSTANCE = new BlurComparer();

    @Override
    protected boolean areEqual(IBlur x, IBlur y) {
        return x.getGrow() == y.getGrow() && PptHelper.doubleEquals(x.getRadius(), y.getRadius());
    }

    @Override
    protected int hashOf(IBlur x) {
        // Combines the grow flag, turned into an int, with the radius hash in one multiply-and-add
        // step.
        return (-324743029 + BooleanUtils.toInt(x.getGrow())) * 486187739 + DoubleUtils
                .getHashCode(x.getRadius());
    }
}
