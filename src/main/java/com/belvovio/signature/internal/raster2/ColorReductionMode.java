package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Defines color reduction methods.
 */
public final class ColorReductionMode extends EnumBase
{
    /**
     * Do not reduce the number of colors.
     */
    public static final int NONE = 0;
    /**
     * Reduce the number of colors using popularity algorithm.
     */
    public static final int POPULARITY = 1;

    /**
     * Registers the names "None" and "Popularity". Their values must match the NONE and POPULARITY
     * constants.
     */
    static
    {
        EnumBase.register(new EnumBase.ValueEnumInfo(ColorReductionMode.class, Integer.class)
        {
            {
                addValue("None", 0L);
                addValue("Popularity", 1L);
            }
        });
    }

    /**
     * Not instantiable; the class holds constants only.
     */
    private ColorReductionMode()
    {
    }
}
