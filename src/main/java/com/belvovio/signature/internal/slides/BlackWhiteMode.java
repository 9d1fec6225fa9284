/*
 * Byte constants naming the color modes a shape can be shown in. They are registered with the enum
 * helper when the class loads, so each value can be matched to its name.
 */
package com.belvovio.signature.internal.slides;

/**

 Defines how a shape appears when using the specified color mode.

 */
public final class BlackWhiteMode extends com.belvovio.signature.internal.slides.ms.System.Enum {
    /**
     * -1 marks a mode that was not set; the defined modes run from 0 to 10.
     */
    public static final byte NotDefined = -1;
    public static final byte Color = 0;
    public static final byte Automatic = 1;
    public static final byte Gray = 2;
    public static final byte LightGray = 3;
    public static final byte InverseGray = 4;
    public static final byte GrayWhite = 5;
    public static final byte BlackGray = 6;
    public static final byte BlackWhite = 7;
    public static final byte Black = 8;
    public static final byte White = 9;
    public static final byte Hidden = 10;

    private BlackWhiteMode() {
    }

    static {
        // Registers the constants with Byte as the underlying type. Each name and value listed
        // here mirrors a field above, so a new constant needs both a field and an entry.
        com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(BlackWhiteMode.class, java.lang.Byte.class) {{
            addConstant("NotDefined", -1L);
            addConstant("Color", 0L);
            addConstant("Automatic", 1L);
            addConstant("Gray", 2L);
            addConstant("LightGray", 3L);
            addConstant("InverseGray", 4L);
            addConstant("GrayWhite", 5L);
            addConstant("BlackGray", 6L);
            addConstant("BlackWhite", 7L);
            addConstant("Black", 8L);
            addConstant("White", 9L);
            addConstant("Hidden", 10L);
        }});
    }
}
