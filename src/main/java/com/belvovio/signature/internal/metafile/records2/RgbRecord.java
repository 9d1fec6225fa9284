/*
 * Record body holding red, green and blue as plain ints. The setters store any int as given, so no
 * 0-255 range is enforced here.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class RgbRecord extends RecordBody
{
    private int red;
    private int green;
    private int blue;

    public final int getRed()
    {
        return this.red;
    }

    public final void setRed(int value)
    {
        this.red = value;
    }

    public final int getGreen()
    {
        return this.green;
    }

    public final void setGreen(int value)
    {
        this.green = value;
    }

    public final int getBlue()
    {
        return this.blue;
    }

    public final void setBlue(int value)
    {
        this.blue = value;
    }
}
