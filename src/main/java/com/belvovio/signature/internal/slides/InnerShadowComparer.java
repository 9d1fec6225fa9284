/*
 * Compares inner shadow effects property by property and produces matching hash codes, exposed
 * through a single shared INSTANCE. areEqual checks blur radius, direction, distance and shadow
 * colour. computeHashCode combines the same four properties, and colour is delegated to
 * ColorFormatComparer in both methods.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

///  <summary>
///  Comparer of inner shadow objects.
///  </summary>
class InnerShadowComparer extends ObjectComparer<IInnerShadow, InnerShadowComparer> {
    /**
     Singleton instance.
     */
    public static final InnerShadowComparer INSTANCE = new InnerShadowComparer();

    /**
     Returns a value indicating whether specified inner shadows are equal.
     */
    @Override
    protected boolean areEqual(IInnerShadow shadow, IInnerShadow shadow1) {
        // Blur radius and distance go through doubleEquals and direction through floatEquals, and
        // the checks short-circuit on the first mismatch.
        return PptHelper.doubleEquals(shadow.getBlurRadius(), shadow1.getBlurRadius()) && PptHelper.floatEquals(shadow.getDirection(), shadow1.getDirection()) && PptHelper.doubleEquals(shadow.getDistance(), shadow1.getDistance()) && ColorFormatComparer.INSTANCE.equals(shadow.getShadowColor(), shadow1.getShadowColor());
    }

    /**
     Gets hash code of shadow.
     */
    @Override
    protected int computeHashCode(IInnerShadow shadow) {
        // The hash starts from a fixed seed and folds in each property with multiply-and-add by
        // 486187739, in the same order that areEqual checks them; int overflow simply wraps.
        int hash = -324743029 + DoubleUtils.getHashCode(shadow.getBlurRadius());
        hash = hash * 486187739 + SingleUtils.getHashCode(shadow.getDirection());
        hash = hash * 486187739 + DoubleUtils.getHashCode(shadow.getDistance());
        hash = hash * 486187739 + ColorFormatComparer.INSTANCE.getHashCode(shadow.getShadowColor());
        return hash;
    }
}
