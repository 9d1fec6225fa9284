/*
 * Declares integer constants 1 to 5 for measurement units, and registers a descriptor pairing each
 * value with its name when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

public final class MeasurementUnit extends EnumBase {
    public static final int INCHES = 1;
    public static final int CENTIMETERS = 2;
    public static final int POINTS = 3;
    public static final int PICAS = 4;
    public static final int COLUMNS = 5;

    private MeasurementUnit() {
    }

    private static final class UnitRegistry extends EnumDescriptor {
        UnitRegistry() {
            super(MeasurementUnit.class, Integer.class);
            // Names and values must stay in step with the int constants above; a new unit needs
            // both.
            addConstant("Inches", 1L);
            addConstant("Centimeters", 2L);
            addConstant("Points", 3L);
            addConstant("Picas", 4L);
            addConstant("Columns", 5L);
        }
    }

    static {
        // Runs once, on class initialization.
        register(new UnitRegistry());
    }
}
