package com.belvovio.signature.internal.c.a.s.internal.colorspace;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.system.ms.System.SystemArray;

/**
 * Holds a copy of the component values of a color.
 */
public class ColorValues
{
    private final float[] values;

    /**
     * Initializes a new instance of the <see cref="ColorValues"/> class.
     * 
     * @param vals
     *            The color values.
     * @param space
     *            The color space.
     */
    public ColorValues(float[] vals, ColorSpace2 space)
    {
        // Stores a deep clone, so later changes to the caller's array leave these values
        // unchanged. The space argument is not stored.
        values = TypeHelper.cast(SystemArray.wrap(vals).deepClone(), float[].class);
    }
}
