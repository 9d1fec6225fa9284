/*
 * Describes a PDF color space by name, a short operator string and a component count, through five
 * shared instances returned by static factories. The constructor is private, so callers only ever
 * receive one of these instances and can compare them by identity.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;

class ColorSpace2 {
    private static final ColorSpace2 DEVICE_GRAY = new ColorSpace2("DeviceGray", "G", 1);
    private static final ColorSpace2 DEVICE_RGB = new ColorSpace2("DeviceRGB", "RGB", 3);
    private static final ColorSpace2 DEVICE_CMYK = new ColorSpace2("DeviceCMYK", "CMYK", 4);
    /**
     * Indexed counts one component, because each pixel holds a single palette index.
     */
    private static final ColorSpace2 INDEXED = new ColorSpace2("Indexed", "I", 1);
    private static final ColorSpace2 PATTERN = new ColorSpace2("Pattern", StringFormatter.EMPTY, 0);

    private final String name;
    private final String operator;
    private final int componentCount;

    private ColorSpace2(String name, String operator, int componentCount) {
        this.name = name;
        this.operator = operator;
        this.componentCount = componentCount;
    }

    /**
     * Maps bitmap color-space codes 0, 1 and 2 to RGB, indexed and gray respectively; any other
     * code throws InvalidOperationException.
     */
    static ColorSpace2 fromBitmapType(int bitmapColorSpace) {
        switch(bitmapColorSpace) {
            case 0:
                return DEVICE_RGB;
            case 1:
                return INDEXED;
            case 2:
                return DEVICE_GRAY;
        }
        throw new InvalidOperationException("Unknown bitmap color space.");
    }

    static ColorSpace2 deviceGray() {
        return DEVICE_GRAY;
    }

    static ColorSpace2 deviceRgb() {
        return DEVICE_RGB;
    }

    static ColorSpace2 deviceCmyk() {
        return DEVICE_CMYK;
    }

    static ColorSpace2 indexed() {
        return INDEXED;
    }

    static ColorSpace2 pattern() {
        return PATTERN;
    }

    String getName() {
        return name;
    }

    String getOperator() {
        return operator;
    }

    int getComponentCount() {
        return componentCount;
    }
}
