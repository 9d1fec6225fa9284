/*
 * Names three integer color-layout codes, Rgb 0, Indexed 1 and GrayScale 2. Each name-value pair
 * is registered with the Enum base when the class loads, so lookups by name return these values.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

public final class ColorType2 extends Enum {
    private ColorType2() {
    }

    public static final int Rgb = 0;
    public static final int Indexed = 1;
    public static final int GrayScale = 2;

    static {
        register(new ColorType2.Values());
    }

    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(ColorType2.class, Integer.class);
            addConstant("Rgb", Rgb);
            addConstant("Indexed", Indexed);
            addConstant("GrayScale", GrayScale);
        }
    }
}
