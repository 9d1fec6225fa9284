/*
 * Integer codes 0 to 3 choosing which text a measure record renders, registered by name in a
 * static initializer. They go through SimpleEnum, unlike the FlaggedEnum registrar used for bit
 * flags in this package, so each value stands alone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.enums;

/**
 * Defines record measure text kind.
 */
public final class OdMeasureTextKind extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {

    /**
     * Dont render value text.
     */
    public static final int None = 0;
    /**
     * Render gap value.
     */
    public static final int Gap = 1;
    /**
     * Render measure value.
     */
    public static final int Value = 2;
    /**
     * Render measure unit.
     */
    public static final int Unit = 3;

    private OdMeasureTextKind() {
    }

    static {
        register(new MeasureTextKindRegistrar());
    }

    private static final class MeasureTextKindRegistrar
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {
        MeasureTextKindRegistrar() {
            super(OdMeasureTextKind.class, Integer.class);
            // None is 0, the Java default of an uninitialized int field.
            addEntry("None", None);
            addEntry("Gap", Gap);
            addEntry("Value", Value);
            addEntry("Unit", Unit);
        }
    }
}
