/*
 * Holds the effective values of an inner shadow: blur radius, distance, direction and a resolved
 * shadow colour. Numeric fields start as NaN, meaning unset. copyFrom first takes the values of a
 * source data object, then replaces each one with the target effect's own value when that value is
 * set, and inherits the colour through ResolvedColor. applyTo resolves the colour against a slide
 * and fill, and the colour getters then read that resolved result.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.awt.Color;

final class InnerShadowData extends EffectBase<InnerShadow, InnerShadowData> implements IInnerShadowEffectiveData
{
    /**
     * NaN means not set; createDefault and copyFrom replace it.
     */
    private double blurRadius = Double.NaN;

    @Override
    public final double getBlurRadius()
    {
        return blurRadius;
    }

    private double distance = Double.NaN;

    private float direction = Float.NaN;

    @Override
    public final float getDirection()
    {
        return direction;
    }

    @Override
    public final double getDistance()
    {
        return distance;
    }

    @Override
    public final Color getShadowColor()
    {
        return ColorValue.toColor(getShadowEffectiveColor());
    }

    ColorValue getShadowEffectiveColor()
    {
        return getShadowData().getResolvedColorData();
    }

    /**
     * Built once when the class loads, with a null owner, zero numbers and the default colour.
     */
    static final InnerShadowData DEFAULT = InnerShadowData.createDefault();

    InnerShadowData(InnerShadow owner)
    {
        super(owner, InnerShadow.class, InnerShadowData.class);
    }

    static InnerShadowData createDefault()
    {
        InnerShadowData result = new InnerShadowData(null);

        result.getShadowData().copyInheritedColorTo(ColorValue.getDefaultColor().copy());

        result.blurRadius = 0;

        result.distance = 0;

        result.direction = 0;

        return result;
    }

    @Override
    void copyFrom(IMarker baseSource, InnerShadow targetEffect)
    {
        InnerShadowData source = (InnerShadowData) baseSource;

        blurRadius = source.blurRadius;

        distance = source.distance;

        direction = source.direction;

        // A target value that safeEquals NaN counts as unset and keeps the inherited one. For
        // example, with a source blur of 4.0, a NaN target blur gives 4.0 and a target blur of 6.0
        // gives 6.0.
        if (!ObjectExtensions.safeEquals(targetEffect.getBlurRadius(), Double.NaN))
            blurRadius = targetEffect.getBlurRadius();

        if (!ObjectExtensions.safeEquals(targetEffect.getDistance(), Double.NaN))
            distance = targetEffect.getDistance();

        if (!ObjectExtensions.safeEquals(targetEffect.getDirection(), Float.NaN))
            direction = targetEffect.getDirection();

        // The colour is inherited from the source, and the target's own shadow colour is passed in
        // as the override.
        getShadowData().inheritFrom(source.getShadowData(), (ColorFormat) targetEffect.getShadowColor());
    }

    @Override
    public void applyTo(IBaseSlide slide, FillDescriptor fillDescriptor)
    {
        // Resolves the colour for this slide and fill; getShadowColor and getShadowEffectiveColor
        // read the result afterwards.
        shadowData.resolve(slide, fillDescriptor);
    }

    @Override
    public PixelBuffer transform(PixelBuffer input)
    {
        // Pixels pass through unchanged.
        return input;
    }

    @Override
    boolean isEqualTo(final InnerShadowData obj)
    {
        if (null == obj)
            return false;

        if (ObjectExtensions.referenceEquals(this, obj))
            return true;

        // Because == is false for NaN, two instances that both hold unset values compare unequal.
        return getBlurRadius() == obj.getBlurRadius() && getDistance() == obj.getDistance()
                       && getDirection() == obj.getDirection() && getShadowData().isSameColor(obj.getShadowData());
    }

    private ResolvedColor shadowData;

    final ResolvedColor getShadowData()
    {
        // Created on first use, so callers never get null from this getter.
        if (shadowData == null)
            shadowData = new ResolvedColor();
        return shadowData;
    }

    @Override
    public String getName()
    {
        // Joins the base name, blur, distance, direction and colour text with single spaces, using
        // invariant number formatting. The colour part is empty when no colour object exists yet.
        return StringHelper.concat(new Object[] { super.getName(), Character.valueOf(' '), DoubleUtils.toInvariantString(blurRadius)
                , Character.valueOf(' '), DoubleUtils.toInvariantString(distance), Character.valueOf(' '), SingleUtils.toInvariantString(direction)
                , Character.valueOf(' '), shadowData != null ? shadowData.toString() : "" });
    }
}
