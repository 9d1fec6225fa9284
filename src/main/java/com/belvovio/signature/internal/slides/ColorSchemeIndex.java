/*
 * Defines twelve byte constants, 0 through 11, for the theme color slots (two dark/light pairs,
 * six accents and two hyperlink colors), and registers each name and value with the Enum helper
 * under the Byte type.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Represents a color scheme index.
 */
public final class ColorSchemeIndex extends Enum {
    /**
     * The values are consecutive from 0. Dark1 and Light1 come first, then Dark2 and Light2, so
     * each dark slot is followed by its light partner.
     */
    public static final byte Dark1 = 0;
    public static final byte Light1 = 1;
    public static final byte Dark2 = 2;
    public static final byte Light2 = 3;
    public static final byte Accent1 = 4;
    public static final byte Accent2 = 5;
    public static final byte Accent3 = 6;
    public static final byte Accent4 = 7;
    public static final byte Accent5 = 8;
    public static final byte Accent6 = 9;
    public static final byte Hyperlink = 10;
    public static final byte FollowedHyperlink = 11;

    static {
        // The static block runs once, when the class is loaded. Each addConstant string and value
        // must match the field above, or name lookups through the registry will disagree with the
        // constants.
        Enum.register(new Enum.EnumDescriptor(ColorSchemeIndex.class, Byte.class) {
            {
                addConstant("Dark1", 0L);
                addConstant("Light1", 1L);
                addConstant("Dark2", 2L);
                addConstant("Light2", 3L);
                addConstant("Accent1", 4L);
                addConstant("Accent2", 5L);
                addConstant("Accent3", 6L);
                addConstant("Accent4", 7L);
                addConstant("Accent5", 8L);
                addConstant("Accent6", 9L);
                addConstant("Hyperlink", 10L);
                addConstant("FollowedHyperlink", 11L);
            }
        });
    }

    /**
     * The constructor is private, so only the static values are used and no instances are created.
     */
    private ColorSchemeIndex() {
    }
}
