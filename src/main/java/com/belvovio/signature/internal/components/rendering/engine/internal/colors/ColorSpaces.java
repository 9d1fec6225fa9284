package com.belvovio.signature.internal.components.rendering.engine.internal.colors;

import com.belvovio.signature.internal.components.rendering.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.components.rendering.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;

/**
 * Color spaces definitions and helper classes.
 * 
 */
public final class ColorSpaces 
{
    /**
	 * Available colors spaces.
	 */
    public static final StringIndexMap colorSpaceNames = new StringIndexMap("DeviceRGB",
            "DeviceCMYK",
            "DeviceGray",
            "Indexed");

    /**
	 * Gets the number of color components for a standard color space.
	 * 
	 * @param colorSpaceName
	 *            Name of the color space.
	 * @return Number of color components.
	 */
    public static int componentCount(String colorSpaceName)
    {
        // Null or empty names are rejected before the lookup.
        if (StringFormatter.isNullOrEmpty(colorSpaceName))
        {
            throw new ArgumentException("colorSpaceName");
        }

        // The cases follow the order of colorSpaceNames, so reordering that list changes every
        // result. Indexed has one component because each sample is a palette index.
        switch (colorSpaceNames.indexOf(colorSpaceName))
        {
            case 0:
                return 3;
            case 1:
                return 4;
            case 2:
                return 1;
            case 3:
                return 1;
            default:
                // Any name outside the list, including other standard color spaces, is rejected.
                throw new NotSupportedException(StringFormatter.format("Color space '{0}' is not supported", new Object[]{colorSpaceName}));
        }
    }

	/**
	 * Prevents a default instance of the {@link ColorSpaces} class from being created.
	 */
    private ColorSpaces()
    {
    }
}
