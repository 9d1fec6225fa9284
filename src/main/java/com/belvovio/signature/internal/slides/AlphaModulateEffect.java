/*
 * Wraps an alpha-modulate source as an effect whose amount is the source amount clamped to zero or
 * above. That one clamped amount is applied to pixel buffers, compared in equality and printed in
 * the name, so all three agree.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class AlphaModulateEffect extends EffectBase2<AlphaModulateFixed> implements IAlphaModulateFixedEffectiveData,
        PixelTransformer, ShapeEffect2 {
    AlphaModulateEffect(AlphaModulateFixed alphaModulateFixed) {
        super(alphaModulateFixed);
    }

    @Override
    public final float getAmount() {
        // Negative amounts clamp to 0, and a result equal to NaN is replaced by 0 on the next
        // line.
        float f = PptHelper.clampFloat(source.getAmount(), 0.0f, Float.POSITIVE_INFINITY);
        return ((!ObjectUtils.safeEquals(f, Float.NaN)) ? f : 0f);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }


        AlphaModulateEffect other = TypeHelper.cast(obj, AlphaModulateEffect.class);
        if (other == null) {
            return false;
        }

        // Compares clamped amounts, so sources holding -1 and 0 are equal.
        return getAmount() == other.getAmount();
    }

    @Override
    public final PixelBuffer transform(PixelBuffer imageData) {
        return AlphaModulateFixed.apply(imageData, getAmount());
    }

    @Override
    public final String getName() {
        // Builds the runtime class name, a space, then the amount in invariant form.
        return StringHelper.concat(new Object[]{
                ObjectUtils.getType(this).getName(),
                ' ',
                SingleUtils.toInvariantString(getAmount())});
    }
}
