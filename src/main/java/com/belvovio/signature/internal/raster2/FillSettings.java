package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.drawing4.DrawingColor;

/**
 * Fill options. Defaults are predefinedColor164, fillValue 0, enabled true and hidden false.
 */
public class FillSettings
{

    private int fillValue;
    /**
     * Held as a copy, so setFillColor never writes into the shared predefined colour.
     */
    private DrawingColor fillColor = DrawingColor.predefinedColor164().copy();
    private Object tag;
    private boolean hidden = false;
    private boolean enabled = true;

    public final int getFillValue()
    {
        return fillValue;
    }

    public final void setFillValue(int value)
    {
        fillValue = value;
    }

    public final DrawingColor getFillColor()
    {
        // Returns the held instance, so changing it changes these settings.
        return fillColor;
    }

    public final void setFillColor(DrawingColor value)
    {
        // Copies value into the held colour; a null value throws.
        value.copyTo(fillColor);
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean value)
    {
        enabled = value;
    }

    /**
     * Returns an object that contains data to associate with the object.
     *
     * @return An object that contains data to associate with the object.
     */
    public final Object getTag()
    {
        return tag;
    }

    /**
     * Sets an object that contains data to associate with the object.
     *
     * @param value An object that contains data to associate with the object.
     */
    public final void setTag(Object value)
    {
        tag = value;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final void setHidden(boolean value)
    {
        hidden = value;
    }
}
