/*
 * Provides a fixed set of color spaces, each carrying a PDF name, a short name and a component
 * count. All instances are built once in the static initializer and the constructor is private, so
 * each space exists exactly once and callers such as ContentOperators compare them with ==.
 * forBitmapType maps the integer codes 0, 1 and 2 to DeviceRGB, Indexed and DeviceGray.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ColorSpace2
{
    private final String colorSpaceName;
    private final String shortName;
    private final int componentCount;
    // Standard color spaces
    private static final ColorSpace2 DEVICE_GRAY;
    private static final ColorSpace2 DEVICE_RGB;
    private static final ColorSpace2 DEVICE_CMYK;
    /**
     * Indexed has one component because each sample is a single index into a color table.
     */
    private static final ColorSpace2 INDEXED;

    /**
     * Operators only color spaces
     */
    private static final ColorSpace2 PATTERN;

    static
    {
        // Standard color spaces
        DEVICE_GRAY = new ColorSpace2("DeviceGray", "G", 1);
        DEVICE_RGB = new ColorSpace2("DeviceRGB", "RGB", 3);
        DEVICE_CMYK = new ColorSpace2("DeviceCMYK", "CMYK", 4);
        INDEXED = new ColorSpace2("Indexed", "I", 1);
        // Pattern has no components and an empty short name.
        PATTERN = new ColorSpace2("Pattern", StringHelper.EMPTY, 0);
    }

    private ColorSpace2(String value, String shortName, int components)
    {
        colorSpaceName = value;
        this.shortName = shortName;
        componentCount = components;
    }

    public static ColorSpace2 forBitmapType(int bitmapType)
    {
        switch (bitmapType)
        {
            case 0:
                return ColorSpace2.getDeviceRgb();
            case 1:
                return ColorSpace2.getIndexed();
            case 2:
                return ColorSpace2.getDeviceGray();
            default:
                // Any other code, such as 3 or -1, throws InvalidOperationException2 rather than
                // returning null.
                throw new InvalidOperationException2("Unknown bitmap color space.");
        }
    }

    public static ColorSpace2 getDeviceGray()
    {
        return DEVICE_GRAY;
    }

    public static ColorSpace2 getDeviceRgb()
    {
        return DEVICE_RGB;
    }

    public static ColorSpace2 getDeviceCmyk()
    {
        return DEVICE_CMYK;
    }

    public static ColorSpace2 getIndexed()
    {
        return INDEXED;
    }

    public static ColorSpace2 getPattern()
    {
        return PATTERN;
    }

    public String getName()
    {
        return colorSpaceName;
    }

    public String getShortName()
    {
        return shortName;
    }

    public int getComponentCount()
    {
        return componentCount;
    }
}
