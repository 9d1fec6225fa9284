package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies the rendering quality.
 */
public final class QualityMode extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * The default QualityMode.
     */
    public static final int Default = 0;
    /**
     * High quality, low speed rendering.
     */
    public static final int High = 2;
    /**
     * Invalid QualityMode.
     */
    public static final int Invalid = -1;
    /**
     * Low quality, high speed rendering.
     */
    public static final int Low = 1;

    static {
        // Registers the four names with the Enum base class, including Invalid with the value -1.
        // A new constant needs a matching addConstant call here.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(QualityMode.class, Integer.class) {
            {
                this.addConstant("Default", Default);
                this.addConstant("High", High);
                this.addConstant("Invalid", Invalid);
                this.addConstant("Low", Low);
            }
        });
    }
}
