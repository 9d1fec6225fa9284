/*
 * Defines the exposure program codes 0 through 8 as int constants on a class that cannot be
 * instantiated. When the class initializes, it registers a ConstantBinding with EnumBase that
 * pairs each constant's name with its value, using Integer as the bound type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Class ExposureProgram.
 * Provides information about Exposure program
 */
public final class ExposureProgram extends EnumBase {
    /**
     * Notdefined
     */
    public final static int Notdefined = 0x00;
    /**
     * Manual
     */
    public final static int Manual = 0x01;
    /**
     * Auto
     */
    public final static int Auto = 2;
    /**
     * Aperture priority
     */
    public final static int Aperturepriority = 3;
    /**
     * Shutter priority
     */
    public final static int Shutterpriority = 4;
    /**
     * Creative program
     */
    public final static int Creativeprogram = 5;
    /**
     * Action program
     */
    public final static int Actionprogram = 6;
    /**
     * Portrait mode
     */
    public final static int Portraitmode = 7;
    /**
     * Landscape mode
     */
    public final static int Landscapemode = 8;

    static {
        // The binding is an anonymous subclass whose instance initializer adds the constants. Each
        // name string must spell its field exactly, and each value is a long equal to the field's
        // int, so a new constant needs both a field and a matching addConstant line.
        EnumBase.register(new EnumBase.ConstantBinding(ExposureProgram.class, Integer.class) {/**
         * Constants Bindings Initializer
         */
            {
                addConstant("Notdefined", 0x00L);
                addConstant("Manual", 0x01L);
                addConstant("Auto", 0x02L);
                addConstant("Aperturepriority", 0x03L);
                addConstant("Shutterpriority", 0x04L);
                addConstant("Creativeprogram", 0x05L);
                addConstant("Actionprogram", 0x06L);
                addConstant("Portraitmode", 0x07L);
                addConstant("Landscapemode", 0x08L);
            }
        });
    }

    private ExposureProgram() {
    }
}
