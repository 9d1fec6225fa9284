/*
 * Holds the effective effect and 3-D format data for an effect style. applyLocalData first copies
 * both parts from a base container, then overlays values loaded from the style, so style values
 * take precedence. applySlideData passes slide context to both parts, and equality requires both
 * parts to match.
 */
package com.belvovio.signature.internal.slides;

final class EffectStyleContainer extends FormatBase<EffectStyle, EffectStyleContainer> implements IEffectStyleEffectiveData
{
    /**
     * Both parts start with no source format; clear, copyFrom and loading update them in place.
     */
    EffectFormatData privateEffectFormat = new EffectFormatData((EffectFormat)null);
    ThreeDFormatEffective privateThreeDFormat = new ThreeDFormatEffective((ThreeDFormat)null);

    final void clear()
    {
        privateEffectFormat.clear();
        privateThreeDFormat.clear();
    }

    @Override
    public final IEffectFormatEffectiveData getEffectFormat()
    {
        return privateEffectFormat;
    }

    @Override
    public final IThreeDFormatEffectiveData getThreeDFormat()
    {
        return privateThreeDFormat;
    }

    final void copyFrom(IMarker data)
    {
        if (data == null)
        {
            return;
        }

        // The marker must be an EffectStyleContainer; any other type throws ClassCastException.
        EffectStyleContainer container = (EffectStyleContainer)data;
        privateEffectFormat.copyFrom((IMarker)container.privateEffectFormat);
        privateThreeDFormat.copyFrom((IMarker)container.privateThreeDFormat);
    }

    @Override
    void applyLocalData(IMarker baseData, EffectStyle style)
    {
        copyFrom(baseData);
        setFromStyle(style);
    }

    final void setFromStyle(EffectStyle style)
    {
        // A null style keeps the copied base values as they are.
        if (style == null)
        {
            return;
        }

        privateEffectFormat.loadEffects((EffectFormat)style.getEffectFormat());
        privateThreeDFormat.loadFrom((ThreeDFormat)style.getThreeDFormat());
    }

    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor fillDT)
    {
        privateEffectFormat.applySlideData(slide, fillDT);
        privateThreeDFormat.applySlideData(slide, fillDT);
    }

    @Override
    boolean isEqualTo(EffectStyleContainer a)
    {
        if (a == null)
        {
            return false;
        }

        return privateEffectFormat.equalsEffect(a.privateEffectFormat) && privateThreeDFormat.isEqualTo(a.privateThreeDFormat);
    }
}
