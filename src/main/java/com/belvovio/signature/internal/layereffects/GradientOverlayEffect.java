/*
 * Wraps a gradient overlay effect resource behind the ColorEffect interface, forwarding every
 * getter and setter to the wrapped GradientOverlayResource so that changes apply to that resource.
 * The constructor is the only place that checks the resource kind; after it, every member relies
 * on that cast and keeps no state beyond the one final field.
 */
package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.effectresources.GradientOverlayResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;

/**
 * 
 * Represents Gradient Overlay layer effect.
 * 
 */
public class GradientOverlayEffect implements ColorEffect
{
    /**
     * Set once in the constructor and non-null once it returns, since a null resource throws on
     * getTypeCode() before the assignment.
     */
    private final GradientOverlayResource effect;

    public GradientOverlayEffect(Effect resource)
    {
        // The code is checked before the cast, so a resource of another effect type, such as a
        // drop shadow (10) instead of a gradient overlay (7), raises AdjustmentException rather
        // than ClassCastException.
        if (resource.getTypeCode() != EffectType.gradientOverlay)
        {
            throw new AdjustmentException("Resource you have specified for effect creation is incorrect");
        }

        this.effect = (GradientOverlayResource)resource;
    }

    @Override
    public final Color getColor()
    {
        return this.effect.getColor();
    }

    @Override
    public final void setColor(Color value)
    {
        // Calls Clone() on the argument, so a null color throws NullPointerException before the
        // resource is touched.
        this.effect.setColor(value.Clone());
    }

    @Override
    public final long getArgbColor()
    {
        return this.effect.getArgbColor();
    }

    @Override
    public final void setArgbColor(long value)
    {
        this.effect.setArgbColor(value);
    }

    @Override
    public final boolean isActive()
    {
        return this.effect.isEnabled();
    }

    @Override
    public final void setActive(boolean value)
    {
        this.effect.setEnabled(value);
    }

    @Override
    public final byte getOpacity()
    {
        // Java bytes are signed, so opacities above 127 read back negative; LayerEffectsRenderer
        // masks such bytes with & 0xFF before comparing them.
        return this.effect.getOpacity();
    }

    @Override
    public final void setOpacity(byte value)
    {
        this.effect.setOpacity(value);
    }

    /**
     * Retrieves angle value for the gradient layer.
     */
    @Override
    public final int getAngle()
    {
        return this.effect.getAngle();
    }

    @Override
    public final void setAngle(int value)
    {
        this.effect.setAngle(value);
    }

    /**
     * Indicates whether gradient layer uses global light.
     */
    @Override
    public final boolean isUseGlobalLight()
    {
        return this.effect.isUseGlobalLight();
    }

    @Override
    public final void setUseGlobalLight(boolean value)
    {
        this.effect.setUseGlobalLight(value);
    }

    /**
     * Retrieves the distance that the gradient layer is offset.
     */
    @Override
    public final int getDistance()
    {
        return this.effect.getDistance();
    }

    @Override
    public final void setDistance(int value)
    {
        this.effect.setDistance(value);
    }

    /**
     * Retrieves the spread that defines the hardness of the gradient layer.
     */
    @Override
    public final int getSpread()
    {
        // Reads the resource's getSpread directly, whereas ColorNoiseEffect maps spread to the
        // drop shadow's choke.
        return this.effect.getSpread();
    }

    @Override
    public final void setSpread(int value)
    {
        this.effect.setSpread(value);
    }

    /**
     * Retrieves the size of the gradient layer.
     */
    @Override
    public final int getSize()
    {
        return this.effect.getSize();
    }

    @Override
    public final void setSize(int value)
    {
        this.effect.setSize(value);
    }

    /**
     * Retrieves the noise value that is applied to the gradient layer.
     */
    @Override
    public final int getNoise()
    {
        return this.effect.getNoise();
    }

    @Override
    public final void setNoise(int value)
    {
        // Forwards any int unchecked, unlike ColorNoiseEffect.setNoise, which throws
        // AdjustmentException outside 0 to 100.
        this.effect.setNoise(value);
    }
}
