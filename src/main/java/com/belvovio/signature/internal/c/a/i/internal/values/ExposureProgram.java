/*
 * Defines the exposure program codes 0 through 8 as int constants and registers each with the Enum
 * base by name, with Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Exposure Program.
 */
public final class ExposureProgram extends Enum {
    /**
     * Not defined.
     */
    public static final int NOT_DEFINED = 0;

    /**
     * Manual program.
     */
    public static final int MANUAL = 1;

    /**
     * Automatic program.
     */
    public static final int AUTO = 2;

    /**
     * Aperture priority program.
     */
    public static final int APERTURE_PRIORITY = 3;

    /**
     * Shutter priority program.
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
     * Portrait program.
     */
    public static final int PORTRAIT_MODE = 7;

    /**
     * Landscape program.
     */
    public static final int LANDSCAPE_MODE = 8;

    static {
        // The registered names are spelled differently from the fields. For example,
        // APERTURE_PRIORITY is registered as Aperturepriority, PORTRAIT_MODE as Portraitmode and
        // NOT_DEFINED as Notdefined, so text matching against these names has to use the
        // registered spelling.
        register(new SimpleEnum(ExposureProgram.class, Integer.class) {
            {
                addConstant("Notdefined", 0L);
                addConstant("Manual", 1L);
                addConstant("Auto", 2L);
                addConstant("Aperturepriority", 3L);
                addConstant("Shutterpriority", 4L);
                addConstant("Creativeprogram", 5L);
                addConstant("Actionprogram", 6L);
                addConstant("Portraitmode", 7L);
                addConstant("Landscapemode", 8L);
            }
        });
    }

    /**
     * Private, so the class cannot be instantiated and is used through its static constants.
     */
    private ExposureProgram() {
    }
}
