package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Point style settings
 */
public final class PointStyle extends RecordBase
{
    /**
     * The offsets are floats stored as given, with no range check.
     */
    private float offsetX;

    /**
     * Gets the X offset
     */
    public final float getOffsetX()
    {
        return this.offsetX;
    }

    public final void setOffsetX(float value)
    {
        this.offsetX = value;
    }

    private float offsetY;

    /**
     * Gets the Y offset
     */
    public final float getOffsetY()
    {
        return this.offsetY;
    }

    public final void setOffsetY(float value)
    {
        this.offsetY = value;
    }

    /**
     * The mode can only be written here. Any int is accepted.
     */
    private int mode;

    /**
     * Sets the rendering mode
     */
    public final void setMode(int value)
    {
        this.mode = value;
    }
}
