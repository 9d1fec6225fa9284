package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Defines the behavior of color conversion procedure.
 */
public final class ColorConversionMode extends EnumBase {
    /**
     * Ignores the palette.
     */
    public static final int paletteIgnore = 0;
    /**
     * Converts using palette.
     */
    public static final int paletteConversion = 1;
    /**
     * Converts using a custom converter.
     */
    public static final int customConverter = 2;

    static {
        // Each name is registered against its int constant, so names and values must stay paired
        // here when a mode is added.
        register(new ValueEnumInfo(ColorConversionMode.class, Integer.class) {{
            addValue("PaletteIgnore", ColorConversionMode.paletteIgnore);
            addValue("PaletteConversion", ColorConversionMode.paletteConversion);
            addValue("CustomConverter", ColorConversionMode.customConverter);
        }});
    }

    /**
     * The class is never instantiated; only the int constants are used.
     */
    private ColorConversionMode() {
    }
}
