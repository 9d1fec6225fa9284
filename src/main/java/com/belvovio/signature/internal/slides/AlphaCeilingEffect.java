/*
 * Holds a single shared pixel effect that hands every buffer it is given to AlphaCeiling.transform
 * and returns that result, and reports its runtime class name as its name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

final class AlphaCeilingEffect implements IAlphaCeilingEffectiveData, IEffectTransform, ShapeEffect2
{
    /**
     * The constructor is private, so this instance is the only one.
     */
    static final AlphaCeilingEffect INSTANCE = new AlphaCeilingEffect();

    private AlphaCeilingEffect()
    {
    }

    @Override
    public final PixelBuffer transform(PixelBuffer data)
    {
        return AlphaCeiling.transform(data);
    }

    @Override
    public final String getName()
    {
        return ObjectUtils.getType(this).getName();
    }

    @Override
    public final void applyTo(IBaseSlide slide, FillDescriptor fillDescriptor)
    {
    }
}
