/*
 * Defines a fixed set of shared color-space values, each with a name, an abbreviation and a
 * component count. They are created once as static constants and handed out through static
 * getters. The constructor is private, so callers reuse these instances, and fromIndex turns a
 * small integer image code into one of them.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class ColorSpace2 {
    private final String name;
    private final String abbreviation;
    private final int componentCount;

    private static final ColorSpace2 gray = new ColorSpace2("DeviceGray", "G", 1);
    private static final ColorSpace2 rgb = new ColorSpace2("DeviceRGB", "RGB", 3);
    private static final ColorSpace2 cmyk = new ColorSpace2("DeviceCMYK", "CMYK", 4);
    private static final ColorSpace2 indexed = new ColorSpace2("Indexed", "I", 1);
    /**
     * Pattern reports zero components, so getComponentCount returns 0 for it.
     */
    private static final ColorSpace2 pattern = new ColorSpace2("Pattern", StringHelper.patternAbbreviation, 0);

    private ColorSpace2(String name, String abbreviation, int componentCount) {
        this.name = name;
        this.abbreviation = abbreviation;
        this.componentCount = componentCount;
    }

    /**
     * Maps image color-space codes: 0 gives RGB (3 components), 1 gives Indexed (1), and 2 gives
     * Gray (1). Any other value, such as 3 or -1, throws InvalidOperationException rather than
     * returning null.
     */
    public static ColorSpace2 fromIndex(int imageColorSpace) {
        switch (imageColorSpace) {
            case 0:
                return getRgb();
            case 1:
                return getIndexed();
            case 2:
                return getGray();
            default:
                throw new InvalidOperationException("Unknown bitmap color space.");
        }
    }

    public static ColorSpace2 getGray() {
        return gray;
    }

    public static ColorSpace2 getRgb() {
        return rgb;
    }

    public static ColorSpace2 getIndexed() {
        return indexed;
    }

    public static ColorSpace2 getPattern() {
        return pattern;
    }

    public final String getName() {
        return name;
    }

    public final int getComponentCount() {
        return componentCount;
    }
}
