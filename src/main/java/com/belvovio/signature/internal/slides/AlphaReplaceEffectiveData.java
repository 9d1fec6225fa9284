/*
 * Reports the alpha of a wrapped AlphaReplace effect, falling back to 0 when the raw alpha matches
 * Float.NaN under ObjectUtils.safeEquals. That effective alpha is the only value used for
 * equality, for the pixel transform and for the display name, so all three agree on how NaN is
 * treated.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

final class AlphaReplaceEffectiveData extends EffectBase2<AlphaReplace> implements IAlphaReplaceEffectiveData, BorderFormatEffectiveData, ShapeEffect2
{
    AlphaReplaceEffectiveData(AlphaReplace effect)
    {
        super(effect);
    }

    @Override
    public final float getAlpha()
    {
        if (!ObjectUtils.safeEquals(effect.getRawAlpha(), Float.NaN))
        {
            return effect.getRawAlpha();
        }
        return 0.0F;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        AlphaReplaceEffectiveData data = TypeHelper.safeCast(obj, AlphaReplaceEffectiveData.class);
        if (data == null)
        {
            return false;
        }
        // Only effective alphas are compared, so a raw alpha of NaN and a raw alpha of 0 make
        // equal objects, since both read as 0.
        return (getAlpha() == data.getAlpha());
    }

    @Override
    public final PixelBuffer transform(PixelBuffer toBitmap2a)
    {
        return AlphaReplace.replaceAlpha(toBitmap2a, getAlpha());
    }

    @Override
    public final String getName()
    {
        // The name is the type name, a space (char 32) and the alpha in invariant form, for
        // example the type name followed by " 0.5".
        return StringHelper.concat(new Object[]{ObjectUtils.getType(this).getName(), (char)32, SingleUtils.toInvariantString(getAlpha())});
    }
}
