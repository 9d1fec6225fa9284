/*
 * Wraps a satin effect resource, held as a PatternFill, behind LayerEffect, forwarding
 * wave-pattern fill settings, ARGB color, enabled state and opacity to it.
 */
package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.lib.graphics.imaging.internal.Exceptions.Exception;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.PatternFill;
import com.belvovio.signature.internal.fill.WavePattern;

/**
 * 
 * Represents satin layer effect.
 * 
 */
public class SatinEffect implements LayerEffect
{
    private final PatternFill effect;

    /**
     * Package-private; the type code is checked before the cast to PatternFill, so a mismatched
     * code throws the library Exception rather than ClassCastException.
     */
    SatinEffect(Effect resource)
    {
        if (resource.getTypeCode() != 2)
        {
            throw new Exception("Resource you have specified for effect creation is incorrect");
        }

        this.effect = (PatternFill)resource;
    }

    /**
     * Retrieves fill settings.
     */
    public final WavePattern getFillSettings()
    {
        // Returns the resource's WavePattern directly; setFillSettings forwards the caller's
        // object with no copy or null check in this class.
        return this.effect.getFillSettings();
    }

    public final void setFillSettings(WavePattern value)
    {
        this.effect.setFillSettings(value);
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
        // Signed byte, so opacities above 127 read back negative.
        return this.effect.getOpacity();
    }

    @Override
    public final void setOpacity(byte value)
    {
        this.effect.setOpacity(value);
    }
}
