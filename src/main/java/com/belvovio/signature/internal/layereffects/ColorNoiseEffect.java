package com.belvovio.signature.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.DropShadowEffect;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.Effect;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;

/**
 * 
 * Represents Drop Shadow layer effect.
 * 
 */
public class ColorNoiseEffect implements ColorEffect
{
    /**
     * Wrapped by reference. Every accessor reads from this resource or writes through to it.
     */
    private final DropShadowEffect effect;

    ColorNoiseEffect(Effect resource)
    {
        // A resource whose type code does not match is rejected with AdjustmentException before
        // the cast is attempted.
        if (resource.getTypeCode() != 0)
        {
            throw new AdjustmentException("Resource you have specified for effect creation is incorrect");
        }

        this.effect = (DropShadowEffect)resource;
    }

    /**
     * Shadow color.
     */
    @Override
    public final Color getColor()
    {
        return this.effect.getShadowColor();
    }

    @Override
    public final void setColor(Color value)
    {
        // A null value throws NullPointerException. The result of Clone() is stored as the shadow
        // color.
        this.effect.setShadowColor(value.Clone());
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

    /**
     * Indicates whether drop shadow effect is active.
     */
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

    /**
     * Retrieves the light angle of the drop shadow for this layer.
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
     * Indicates whether global light should be used for the drop shadow effect.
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
     * Retrieves the offset value that is applied to the drop shadow layer.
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
     * Retrieves the spread value that defines the hardness of the drop shadow for this layer.
     */
    @Override
    public final int getSpread()
    {
        // Spread is kept in the resource's choke field, so getSpread and setSpread round-trip
        // through getChoke and setChoke.
        return this.effect.getChoke();
    }

    @Override
    public final void setSpread(int value)
    {
        this.effect.setChoke(value);
    }

    /**
     * Retrieves the size value of the drop shadow for this layer.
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
     * Percentage from 0 to 100.
     */
    @Override
    public final int getNoise()
    {
        return this.effect.getNoise();
    }

    @Override
    public final void setNoise(int value)
    {
        // Bounds are inclusive: 0 and 100 are accepted. A value such as -1 or 101 throws and
        // leaves the stored noise unchanged.
        if (value >= 0 && value <= 100)
        {
            this.effect.setNoise(value);
        }
        else
        {
            throw new AdjustmentException("Noise must be specified as percentage in range from 0 to 100");
        }
    }

    /**
     * Indicates whether layer conceals the shadow.
     */
    public final boolean isLayerConceals()
    {
        return this.effect.isLayerConceals();
    }

    public final void setLayerConceals(boolean value)
    {
        this.effect.setLayerConceals(value);
    }
}
