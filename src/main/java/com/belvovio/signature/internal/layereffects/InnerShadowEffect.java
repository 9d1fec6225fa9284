/*
 * Wraps an inner shadow effect resource, held as a FillEffect, behind LayerEffect, forwarding
 * gradient, ARGB color, enabled state and opacity to it. The gradient property maps onto the
 * resource's pipeline accessors.
 */
package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.lib.graphics.imaging.internal.Exceptions.Exception;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.FillEffect;
import com.belvovio.signature.internal.fill.GradientFill;

/**
 * 
 * Represents Inner Shadow layer effect.
 * 
 */
public class InnerShadowEffect implements LayerEffect
{
    /**
     * Not final, but assigned only in the constructor and never reassigned in this class.
     */
    private FillEffect effect;

    InnerShadowEffect(Effect resource)
    {
        // A code other than innerShadow (3) throws the imported library Exception before the cast
        // to FillEffect is attempted.
        if (resource.getTypeCode() != EffectType.innerShadow)
        {
            throw new Exception("Resource you have specified for effect creation is incorrect");
        }

        effect = (FillEffect)resource;
    }

    public final GradientFill getGradient()
    {
        // Reads the resource's pipeline as the gradient; setGradient writes it back through
        // setPipeline.
        return this.effect.getPipeline();
    }

    public final void setGradient(GradientFill value)
    {
        this.effect.setPipeline(value);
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
        return this.effect.getOpacity();
    }

    @Override
    public final void setOpacity(byte value)
    {
        this.effect.setOpacity(value);
    }
}
