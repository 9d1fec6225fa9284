package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.objects.ObjectList;

/**
 * Base class for array-based color spaces.
 */
public abstract class ArrayColorSpace extends ColorSpace2
{
    /**
     * Gets the array representation of this color space.
     *
     * @return The pdf object.
     */
    public abstract ObjectList getArray();
}
