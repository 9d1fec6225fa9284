/*
 * Declares seven sensing method codes as int constants and registers a binding that names each
 * one, with Integer as the value type. The values start at 1 and skip 6, so they run 1 to 5 and
 * then 7 to 8. The binding is built once and passed to EnumBase during class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The image sensor type on the camera.
 */
public final class SensingMethod extends EnumBase {
    /**
     * Not defined.
     */
    public static final int NOT_DEFINED = 1;

    /**
     * One-chip color area.
     */
    public static final int ONE_CHIP_COLOR_AREA = 2;

    /**
     * Two-chip color area.
     */
    public static final int TWO_CHIP_COLOR_AREA = 3;

    /**
     * Three-chip color area.
     */
    public static final int THREE_CHIP_COLOR_AREA = 4;

    /**
     * Color sequential area.
     */
    public static final int COLOR_SEQUENTIAL_AREA = 5;

    /**
     * Trilinear sensor.
     */
    public static final int TRILINEAR_SENSOR = 7;

    /**
     * Color sequential linear.
     */
    public static final int COLOR_SEQUENTIAL_LINEAR = 8;

    static {
        EnumBase.register(new Registry());
    }

    private SensingMethod() {
    }

    /**
     * Only the seven listed codes receive names; neither 0 nor 6 is bound.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(SensingMethod.class, Integer.class);

            // NOT_DEFINED holds 1, not 0, and is stored under the string "Notdefined".
            addConstant("Notdefined", (long) NOT_DEFINED);
            addConstant("OneChipColorArea", (long) ONE_CHIP_COLOR_AREA);
            addConstant("TwoChipColorArea", (long) TWO_CHIP_COLOR_AREA);
            addConstant("ThreeChipColorArea", (long) THREE_CHIP_COLOR_AREA);
            // COLOR_SEQUENTIAL_AREA (5) is stored as "Colorsequentialarea". TRILINEAR_SENSOR (7)
            // and COLOR_SEQUENTIAL_LINEAR (8) follow with all-lowercase suffixes, unlike the
            // camel-cased chip-area names above.
            addConstant(
                    "Colorsequentialarea",
                    (long) COLOR_SEQUENTIAL_AREA);
            addConstant("Trilinearsensor", (long) TRILINEAR_SENSOR);
            addConstant(
                    "Colorsequentiallinear",
                    (long) COLOR_SEQUENTIAL_LINEAR);
        }
    }
}
