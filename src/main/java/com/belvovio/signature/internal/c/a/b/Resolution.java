/*
 * Holds horizontal and vertical dpi plus a ResolutionMode. The dpi setters reject negative values
 * with ArgumentException before storing, while the mode setter and the constructors store values
 * unchecked and send no notification. equals and hashCode both use the mode and the two dpi
 * values, and leave out the listener.
 */
package com.belvovio.signature.internal.c.a.b;

import com.belvovio.signature.internal.shaded.barcode.core.internal.annotations.PropertyAttribute;
import com.belvovio.signature.internal.shaded.barcode.core.internal.events.PropertyChangedListener;
import com.belvovio.signature.internal.shaded.barcode.core.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.FloatHelper;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.StringHelper;
import com.belvovio.signature.internal.shaded.barcode.core.internal.system.Struct;

/**
 * Horizontal and vertical resolution with its mode; a registered listener
 * is told the name of each changed dpi property.
 */

@Struct
public final class Resolution
{
    private float dpiX;
    private float dpiY;
    private ResolutionMode mode;

    private PropertyChangedListener listener;

    @PropertyAttribute(flag = true)
    public float getDpiX()
    {
        return this.dpiX;
    }

    @PropertyAttribute(flag = true)
    public void setDpiX(float value)
    {
        validateNonNegative(value, "DpiX");
        this.dpiX = value;
        // The notification comes after the store, so a listener that reads the getter sees the new
        // value; a rejected value throws before either step.
        notifyChanged("DpiX");
    }

    public float getDpiY()
    {
        return this.dpiY;
    }

    public void setDpiY(float value)
    {
        validateNonNegative(value, "DpiY");
        this.dpiY = value;
        notifyChanged("DpiY");
    }

    public ResolutionMode getMode()
    {
        return this.mode;
    }

    public void setMode(ResolutionMode value)
    {
        // Unlike the dpi setters, this one neither validates nor notifies, and it accepts null.
        this.mode = value;
    }

    @Deprecated
    public void setMode(int value)
    {
        // The int is used as an index into values(), so it must be 0 to 2, or the lookup throws
        // ArrayIndexOutOfBoundsException; here those ordinals equal the getValue codes.
        setMode(ResolutionMode.values()[value]);
    }

    /**
     * A default instance has 0 dpi on both axes and a null mode.
     */
    public Resolution()
    {
    }

    public Resolution(float horizontal, float vertical, ResolutionMode mode)
    {
        // The fields are assigned directly, without the negative check that the setters apply.
        this.dpiX = horizontal;
        this.dpiY = vertical;
        this.mode = mode;
    }

    @Deprecated
    public Resolution(float horizontal, float vertical, int mode)
    {
        this(horizontal, vertical, ResolutionMode.values()[mode]);
    }

    @Override
    public String toString()        
    {
        return StringHelper.format("DpiX={0}, DpiY={1}, Mode={2}",
            new Object[]{FloatHelper.format(dpiX), FloatHelper.format(dpiY), String.valueOf(mode)});
    }

    @Override
    public boolean equals(Object obj)    
    {
        // A null argument fails the instanceof test and returns false.
        if (!(obj instanceof Resolution))
        {
            return false;
        }

        Resolution other = (Resolution)obj;
        // The listener plays no part here, so two resolutions with equal values but different
        // listeners are equal.
        return this.getMode() == other.getMode() &&
            this.getDpiX() == other.getDpiX() &&
            this.getDpiY() == other.getDpiY();
    }

    @Override
    public int hashCode()        
    {
        // Adding 0.0f folds -0.0 into 0.0, so values that equals treats as the same hash alike.
        int hash = mode == null ? 0 : mode.ordinal() + 1;
        // A null mode seeds the hash with 0 and GRAPHICS with 1, which keeps them apart; each dpi
        // is then mixed in as hash*31 plus its bits.
        hash = 31 * hash + Float.floatToIntBits(dpiX + 0.0f);
        hash = 31 * hash + Float.floatToIntBits(dpiY + 0.0f);
        return hash;
    }

    private void validateNonNegative(
        float value,
        String name)    
    {
        if (value < 0)
        {
            throw new ArgumentException(StringHelper.format("{0} cannot be negative.", new Object[]{name}));
        }
    }

    private void notifyChanged(String propertyName)    
    {
        if (this.listener != null)
        {
            listener.onPropertyChanged(propertyName);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null turns notification off.
     */
    final void setListener(PropertyChangedListener listener)    
    {
        this.listener = listener;
    }
}
