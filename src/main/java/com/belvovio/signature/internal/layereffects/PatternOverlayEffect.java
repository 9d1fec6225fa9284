/*
 * Wraps a pattern overlay effect resource behind LayerEffect, forwarding scale, offset, pattern,
 * ARGB color, opacity and two enabled flags to the wrapped PatternOverlayResource. isEnabled and
 * setEnabled go through the resource's isEffectEnabled and setEffectEnabled, whereas isActive and
 * setActive go through its isEnabled and setEnabled.
 */
package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.lib.graphics.imaging.internal.Exceptions.Exception;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.lib.graphics.imaging.internal.effectresources.PatternOverlayResource;
import com.belvovio.signature.internal.fill.EffectBase;

/**
 * 
 * Represents pattern overlay rendering effect.
 * 
 */
public class PatternOverlayEffect implements LayerEffect
{
    private final PatternOverlayResource effect;

    /**
     * A code other than patternOverlay (8) throws the imported library Exception before the cast.
     */
    PatternOverlayEffect(Effect resource)
    {
        if (resource.getTypeCode() != EffectType.patternOverlay)
        {
            throw new Exception("Resource you have specified for effect creation is incorrect");
        }

        this.effect = (PatternOverlayResource)resource;
    }

    /**
     * Effect enabled flag.
     */
    public final boolean isEnabled()
    {
        // Reads isEffectEnabled, not the resource's isEnabled, which isActive returns.
        return this.effect.isEffectEnabled();
    }

    public final void setEnabled(boolean value)
    {
        this.effect.setEffectEnabled(value);
    }

    /**
     * Pattern scale.
     */
    public final short getScale()
    {
        return this.effect.getScale();
    }

    public final void setScale(short value)
    {
        this.effect.setScale(value);
    }

    /**
     * Pattern offset.
     */
    public final int getOffset()
    {
        return this.effect.getOffset();
    }

    public final void setOffset(int value)
    {
        this.effect.setOffset(value);
    }

    /**
     * Color in argb format
     */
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

    /**
     * Descriptor pattern
     */
    public final EffectBase getPattern()
    {
        // Returns the resource's EffectBase pattern as is; setPattern forwards the caller's object
        // with no copy or null check in this class.
        return this.effect.getPattern();
    }

    public final void setPattern(EffectBase value)
    {
        this.effect.setPattern(value);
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
