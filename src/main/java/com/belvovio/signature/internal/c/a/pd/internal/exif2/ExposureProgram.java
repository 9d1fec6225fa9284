/*
 * Declares nine exposure program codes, 0 through 8, as int constants and registers a binding that
 * names each one, with Integer as the value type. The binding is built once, in the static
 * initializer, and then passed to EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Exposure program.
 */
public final class ExposureProgram extends EnumBase {
    /**
     * Not defined.
     */
    public static final int NOT_DEFINED = 0;

    /**
     * Manual.
     */
    public static final int MANUAL = 1;

    /**
     * Auto.
     */
    public static final int AUTO = 2;

    /**
     * Aperture priority.
     */
    public static final int APERTURE_PRIORITY = 3;

    /**
     * Shutter priority.
     */
    public static final int SHUTTER_PRIORITY = 4;

    /**
     * Creative program.
     */
    public static final int CREATIVE_PROGRAM = 5;

    /**
     * Action program.
     */
    public static final int ACTION_PROGRAM = 6;

    /**
     * Portrait mode.
     */
    public static final int PORTRAIT_MODE = 7;

    /**
     * Landscape mode.
     */
    public static final int LANDSCAPE_MODE = 8;

    static {
        EnumBase.register(new Registry());
    }

    private ExposureProgram() {
    }

    /**
     * Each addConstant call pairs a registered name with the constant's value widened to long.
     * Registration follows declaration order, from 0 up to 8.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(ExposureProgram.class, Integer.class);

            // The registered string, not the field name, is what the binding stores; for example,
            // NOT_DEFINED is bound as "Notdefined" with value 0.
            addConstant("Notdefined", (long) NOT_DEFINED);
            addConstant("Manual", (long) MANUAL);
            addConstant("Auto", (long) AUTO);
            // APERTURE_PRIORITY is stored as "Aperturepriority" (3) and SHUTTER_PRIORITY as
            // "Shutterpriority" (4); the later names follow the same pattern.
            addConstant("Aperturepriority", (long) APERTURE_PRIORITY);
            addConstant("Shutterpriority", (long) SHUTTER_PRIORITY);
            addConstant("Creativeprogram", (long) CREATIVE_PROGRAM);
            addConstant("Actionprogram", (long) ACTION_PROGRAM);
            addConstant("Portraitmode", (long) PORTRAIT_MODE);
            addConstant("Landscapemode", (long) LANDSCAPE_MODE);
        }
    }
}
