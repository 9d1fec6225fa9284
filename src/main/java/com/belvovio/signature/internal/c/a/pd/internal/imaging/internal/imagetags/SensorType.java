package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Defines Sensor Type enumeration
 */
public final class SensorType extends EnumBase {
    /**
     * Notdefined
     */
    public final static int Notdefined = 0x01;
    /**
     * One-chip color area sensor
     */
    public final static int OneChipColorArea = 2;
    /**
     * Two-chip color area sensor
     */
    public final static int TwoChipColorArea = 3;
    /**
     * Three-chip color area sensor
     */
    public final static int ThreeChipColorArea = 4;
    /**
     * Color sequential area sensor
     */
    public final static int Colorsequentialarea = 5;
    /**
     * Trilinear sensor
     */
    public final static int Trilinearsensor = 7;
    /**
     * Color sequential linear sensor
     */
    public final static int Colorsequentiallinear = 8;

    static {
        // The registered names and values must match the fields above. Longs are bound as Integer.
        EnumBase.register(new EnumBase.ConstantBinding(SensorType.class, Integer.class) {/**
         * Constants Binding Initializer
         */
            {
                // The lowest value is 1, not 0; no constant is defined for 0.
                addConstant("Notdefined", 0x01L);
                addConstant("OneChipColorArea", 0x02L);
                addConstant("TwoChipColorArea", 0x03L);
                addConstant("ThreeChipColorArea", 0x04L);
                addConstant("Colorsequentialarea", 0x05L);
                // There is no constant for 6; values jump from 5 to 7.
                addConstant("Trilinearsensor", 0x07L);
                addConstant("Colorsequentiallinear", 0x08L);
            }
        });
    }

    /**
     * The constructor is private because the class only holds constants.
     */
    private SensorType() {
    }
}
