/*
 * A fixed set of five shared color-space descriptors, each pairing a PDF color space name with an
 * operator string and a component count. The constructor is private, so callers can only get these
 * instances through the static accessors, and two descriptors can be compared by reference.
 * ofBitmapType maps a numeric bitmap code onto three of them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ColorSpace2 {
    private static final ColorSpace2 GRAY = new ColorSpace2("DeviceGray", "G", 1);
    private static final ColorSpace2 RGB = new ColorSpace2("DeviceRGB", "RGB", 3);
    private static final ColorSpace2 CMYK = new ColorSpace2("DeviceCMYK", "CMYK", 4);
    private static final ColorSpace2 INDEXED = new ColorSpace2("Indexed", "I", 1);
    /**
     * Pattern has no color components and an empty operator string.
     */
    private static final ColorSpace2 PATTERN = new ColorSpace2("Pattern", StringHelper.EMPTY, 0);

    private final String name;
    private final String operator;
    private final int componentCount;

    private ColorSpace2(String name, String operator, int componentCount) {
        this.name = name;
        this.operator = operator;
        this.componentCount = componentCount;
    }

    /**
     * Code 0 maps to RGB, 1 to indexed and 2 to gray. Any other code, negatives included, throws
     * instead of falling back, so CMYK and Pattern are never returned here.
     */
    public static ColorSpace2 ofBitmapType(int colorSpace) {
        switch (colorSpace) {
            case 0:
                return rgb();

            case 1:
                return indexed();

            case 2:
                return gray();

            default:
                throw new InvalidOperationException2("Unknown bitmap color space.");
        }
    }

    public static ColorSpace2 gray() {
        return GRAY;
    }

    public static ColorSpace2 rgb() {
        return RGB;
    }

    public static ColorSpace2 cmyk() {
        return CMYK;
    }

    public static ColorSpace2 indexed() {
        return INDEXED;
    }

    public static ColorSpace2 pattern() {
        return PATTERN;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public int getComponentCount() {
        return componentCount;
    }
}
