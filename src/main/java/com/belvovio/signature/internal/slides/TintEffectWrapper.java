/*
 * Exposes a Tint effect's hue and amount as effective data, applies the tint to pixel data and
 * builds a readable name. Values are read through the getters on every call, so equality,
 * transformation and naming all see a stored NaN as 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

final class TintEffectWrapper extends EffectBase2<Tint> implements ITintEffectiveData, ShapeEffect2, IMarker {
    TintEffectWrapper(Tint tint) {
        super(tint);
    }

    @Override
    public final float getHue() {
        // Boxed Floats are compared because a NaN float is never equal to itself under ==, so a
        // stored NaN hue reads as 0.
        if (!com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(Float.valueOf(effect.ic()), Float.valueOf(Float.NaN)))
            return effect.ic();
        return 0.0F;
    }

    @Override
    public final float getAmount() {
        if (!com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(Float.valueOf(effect.yx()), Float.valueOf(Float.NaN)))
            return effect.yx();
        return 0.0F;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(this, obj))
            return true;
        TintEffectWrapper wrapper = TypeHelper.tryCast(obj, TintEffectWrapper.class);
        if (wrapper == null)
            return false;
        // Because the getters turn NaN into 0, two wrappers that both hold NaN compare as equal.
        return (getHue() == wrapper.getHue() && getAmount() == wrapper.getAmount());
    }

    @Override
    public final PixelBuffer transform(PixelBuffer sourceData) {
        // Tint.l0 takes the amount before the hue, the reverse of the getter order.
        return Tint.l0(sourceData, getAmount(), getHue());
    }

    @Override
    public final String getName() {
        // The name is the type name, the hue and the amount, separated by single spaces, with both
        // numbers written in culture-invariant form.
        return StringHelper.format(new Object[]{ObjectUtils.getType(this).getName(), Character.valueOf(' '), SingleUtils.toInvariantString(getHue()), Character.valueOf(' '), SingleUtils.toInvariantString(getAmount())});
    }
}
