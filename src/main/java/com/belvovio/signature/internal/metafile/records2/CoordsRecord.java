/*
 * FloatList subtype holding one float array of coordinates, stored and returned as the same array
 * reference.
 */
package com.belvovio.signature.internal.metafile.records2;

public final class CoordsRecord extends FloatList
{
    private float[] coords;

    public final float[] getCoords()
    {
        return this.coords;
    }

    public final void setCoords(float[] value)
    {
        this.coords = value;
    }
}
