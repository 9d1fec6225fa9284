/*
 * Holds a halftone setting as an on/off flag, a color space and a raw byte array, and clone gives
 * an independent copy of the bytes. Equality and hashing look only at the color space and bytes,
 * so two objects that differ only in enabled are equal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics7;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorSpace;

import java.util.Arrays;

public class HalftoneData
{
    boolean enabled;
    ColorSpace colorSpace;
    byte[] data;

    public HalftoneData()
    {
        // Only this constructor turns the flag on; the two-argument one leaves enabled at Java's
        // default of false.
        enabled = true;
    }

    public HalftoneData(ColorSpace colorSpace, byte[] data)
    {
        this.colorSpace = colorSpace;
        this.data = data;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public ColorSpace getColorSpace()
    {
        return colorSpace;
    }

    public void setColorSpace(ColorSpace colorSpace)
    {
        this.colorSpace = colorSpace;
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    @Override
    public Object clone()
    {
        byte[] dataClone = null;
        if (data != null)
        {
            // The byte array is copied, so edits to the clone's data do not reach the original;
            // colorSpace is shared as the same reference.
            dataClone = Arrays.copyOf(data, data.length);
        }
        HalftoneData clone = new HalftoneData(colorSpace, dataClone);
        clone.enabled = this.enabled;
        return clone;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((colorSpace == null) ? 0 : colorSpace.hashCode());
        result = prime * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HalftoneData other = (HalftoneData)obj;
        if (colorSpace != other.colorSpace)
            return false;
        // A null data on one side matches only a null data on the other, since Arrays.equals
        // treats two nulls as equal.
        if (!Arrays.equals(data, other.data))
            return false;
        return true;
    }
}
