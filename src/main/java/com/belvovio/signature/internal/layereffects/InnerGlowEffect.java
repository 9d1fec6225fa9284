/*
 * Wraps an inner glow effect resource behind LayerEffect, forwarding color, ARGB color, enabled
 * state and opacity to the wrapped InnerGlowResource. Construction validates the resource kind
 * once, and every later call relies on that cast.
 */
package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.effectresources.InnerGlowResource;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;

/**
 * 
 * Represents Inner Glow layer effect.
 * 
 */
public class InnerGlowEffect implements LayerEffect
{
    private final InnerGlowResource effect;

    /**
     * Package-private, so instances come only from code in this package; a resource whose code is
     * not innerGlow (4) throws AdjustmentException before the cast.
     */
    InnerGlowEffect(Effect resource)
    {
        if (resource.getTypeCode() != EffectType.innerGlow)
        {
            throw new AdjustmentException("Resource you have specified for effect creation is incorrect");
        }

        effect = (InnerGlowResource)resource;
    }

    public final Color getColor()
    {
        return effect.getColor();
    }

    public final void setColor(Color value)
    {
        // Dereferences the argument through Clone(), so a null color throws NullPointerException.
        effect.setColor(value.Clone());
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
