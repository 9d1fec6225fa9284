/*
 * Defines the sensing method codes as int constants and registers them with Integer as the value
 * type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Sensing Method.
 */
public final class SensingMethod extends Enum {
    /**
     * Not defined.
     */
    public static final int NOT_DEFINED = 1;

    /**
     * One-chip color area sensor.
     */
    public static final int ONE_CHIP_COLOR_AREA = 2;

    /**
     * Two-chip color area sensor.
     */
    public static final int TWO_CHIP_COLOR_AREA = 3;

    /**
     * Three-chip color area sensor.
     */
    public static final int THREE_CHIP_COLOR_AREA = 4;

    /**
     * Color sequential area sensor.
     */
    public static final int COLOR_SEQUENTIAL_AREA = 5;

    /**
     * Trilinear sensor.
     */
    public static final int TRILINEAR_SENSOR = 7;

    /**
     * Color sequential linear sensor.
     */
    public static final int COLOR_SEQUENTIAL_LINEAR = 8;

    static {
        // No constant has the value 6, so that code has no registered name and the set jumps from
        // 5 to 7. The registered names also differ from the fields in spelling, for example
        // Colorsequentialarea for COLOR_SEQUENTIAL_AREA and Trilinearsensor for TRILINEAR_SENSOR.
        register(new SimpleEnum(SensingMethod.class, Integer.class) {
            {
                addConstant("Notdefined", 1L);
                addConstant("OneChipColorArea", 2L);
                addConstant("TwoChipColorArea", 3L);
                addConstant("ThreeChipColorArea", 4L);
                addConstant("Colorsequentialarea", 5L);
                addConstant("Trilinearsensor", 7L);
                addConstant("Colorsequentiallinear", 8L);
            }
        });
    }

    /**
     * Private, so callers use the static constants and cannot create instances.
     */
    private SensingMethod() {
    }
}
