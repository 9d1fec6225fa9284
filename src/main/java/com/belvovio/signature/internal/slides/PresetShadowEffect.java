/*
 * Holds the effective, inherited preset-shadow settings: a preset code, a distance, a direction
 * and a colour holder created on first use. copyFrom starts from a parent effect's values and
 * overrides each one that the source sets. applyTo then resolves the colour against a slide and
 * fill, and equalsEffect compares the merged result. Rendering returns the shape unchanged, and a
 * shared default instance supplies zero values with the default colour.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.awt.Color;

final class PresetShadowEffect extends EffectBase<PresetShadow, PresetShadowEffect> implements
        IPresetShadowEffectiveData
{
    /**
     * Unset markers: the preset is 0, and distance and direction are NaN until they are copied or
     * defaulted.
     */
    private int preset = 0;

    @Override
    public final int getPreset()
    {
        return preset;
    }

    private double distance = Double.NaN;

    @Override
    public final double getDistance()
    {
        return distance;
    }

    private float direction = Float.NaN;

    @Override
    public final float getDirection()
    {
        return direction;
    }

    ResolvedColor shadowData;

    ColorValue getShadowColorData()
    {
        return this.getShadowData().getResolvedColorData();
    }

    /**
     * Creates the colour holder on first use, so callers that go through this getter never see
     * null.
     */
    final ResolvedColor getShadowData()
    {
        if (shadowData == null)
            shadowData = new ResolvedColor();
        return shadowData;
    }

    @Override
    public final Color getShadowColor()
    {
        return ColorValue.toColor(this.getShadowColorData());
    }

    PresetShadowEffect(PresetShadow reference)
    {
        super(reference, PresetShadow.class, PresetShadowEffect.class);
    }

    @Override
    boolean equalsEffect(PresetShadowEffect other)
    {
        if (other == null)
        {
            return false;
        }

        // Same instance
        if (ObjectUtils.referenceEquals(this, other))
        {
            return true;
        }

        // The effects are equal only when preset, distance, direction and resolved colour all
        // match.
        return getPreset() == other.getPreset() && getDistance() == other.getDistance() && getDirection() == other
                .getDirection() && this.getShadowData().isSameColor(other.getShadowData());
    }

    @Override
    public PixelBuffer transform(PixelBuffer initialShape)
    {
        return initialShape;
    }

    /**
     * A shared fallback, built once at class load, with zero preset, distance and direction and a
     * copy of the default colour value.
     */
    static final PresetShadowEffect defaultShadow = createDefault();

    static PresetShadowEffect createDefault()
    {
        PresetShadowEffect defaultShadow = new PresetShadowEffect(null);
        defaultShadow.getShadowData().copyInheritedColorTo(ColorValue.getDefault().copy());
        defaultShadow.preset = 0;
        defaultShadow.distance = 0d;
        defaultShadow.direction = 0f;

        return defaultShadow;
    }

    @Override
    void copyFrom(IMarker p, PresetShadow source)
    {
        // The parent's values are copied first, so anything the source leaves unset is inherited;
        // for example, a source preset of 0 keeps the parent's preset, while any non-zero preset
        // replaces it.
        final PresetShadowEffect from = (PresetShadowEffect) p;
        this.preset = from.preset;
        this.distance = from.distance;
        this.direction = from.direction;

        if ((source.getPreset()) != 0)
            this.preset = source.getPreset();

        if (!ObjectUtils.safeEquals(source.getDistance(), Double.NaN))
            this.distance = source.getDistance();

        if (!ObjectUtils.safeEquals(source.getDirection(), Float.NaN))
            this.direction = source.getDirection();

        // Colour inheritance combines the parent's colour data with the source's own shadow
        // colour.
        this.getShadowData().inheritFrom(from.getShadowData(), (ColorFormat) source.getShadowColor());
    }

    @Override
    public void applyTo(IBaseSlide slide, FillDescriptor parent)
    {
        shadowData.resolve(slide, parent);
    }

    @Override
    public String getName()
    {
        // Builds a space-separated description; the colour part is left empty when no colour
        // holder has been created yet.
        return StringHelper.concat(new Object[]{
                super.getName(),
                ' ',
                EnumFormatter.getName(PresetShadowType.class, preset),
                ' ',
                DoubleUtils.format(distance),
                ' ',
                SingleUtils.format(direction),
                ' ',
                shadowData != null ? shadowData.toString() : ""
        });
    }
}
