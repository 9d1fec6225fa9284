package com.belvovio.signature.internal.c.a.a.g.colorspace;

import com.belvovio.signature.internal.shaded.drawing.text.runtime.EnumBase;

/**
 * Ids of the color spaces that ColorSpaceLoader decodes and encodes. Values 3 to 6 are not
 * registered, so they have no name here.
 */
public final class ColorSpaceType extends EnumBase {

    static {
      register(new ColorSpaceEntries());
    }

    private ColorSpaceType() {}

    private static final class ColorSpaceEntries extends EnumBase.EnumDescriptor {
      ColorSpaceEntries() {
        super(ColorSpaceType.class, Integer.class);
        addConstant("RGB", (long)0); //the first image data is 3 items: r, g, b.
        addConstant("HSB", (long)1); //the first image data is 3 items: h, s, b.
        addConstant("CMYK", (long)2); //the first image data is 4 items: c, m, y, k.
        addConstant("Lab", (long)7);
        addConstant("GrayScale", (long)8); //[0, 10000] 0 = as black as possible, 10000 = as white as possible.
      }
    }
}
