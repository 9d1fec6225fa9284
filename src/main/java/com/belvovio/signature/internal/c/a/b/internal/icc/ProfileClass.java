package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * The device profile type
 */
public final class ProfileClass extends EnumBase {
    /**
     * The input profile type.
     */
    public static final long INPUT_CLASS = 0x73636E72;

    /**
     * The display profile type.
     */
    public static final long DISPLAY_CLASS = 0x6D6E7472;

    /**
     * The output profile type.
     */
    public static final long OUTPUT_CLASS = 0x70727472;

    /**
     * The link profile type.
     */
    public static final long LINK_CLASS = 0x6C696E6B;

    /**
     * The abstract profile type.
     */
    public static final long ABSTRACT_CLASS = 0x61627374;

    /**
     * The color space profile type.
     */
    public static final long COLOR_SPACE_CLASS = 0x73706163;

    /**
     * The named color profile type.
     */
    public static final long NAMED_COLOR_CLASS = 0x6E6D636C;

    static {
        // Registers the display names used when the deviceClass codes are formatted by name.
        EnumBase.register(new EnumBase.ValueEnumInfo(ProfileClass.class, Long.class) {
            {
                addValue("InputClass", INPUT_CLASS);
                addValue("DisplayClass", DISPLAY_CLASS);
                addValue("OutputClass", OUTPUT_CLASS);
                addValue("LinkClass", LINK_CLASS);
                addValue("AbstractClass", ABSTRACT_CLASS);
                addValue("ColorSpaceClass", COLOR_SPACE_CLASS);
                // Same value as ColorDataType.NAMED_DATA. Which enum is meant depends on the field
                // being read.
                addValue("NamedColorClass", NAMED_COLOR_CLASS);
            }
        });
    }

    /**
     * The class only holds constants and cannot be instantiated.
     */
    private ProfileClass() {
    }
}
