/*
 * Integer gradient style codes from 0 to 6 held as constants in a class that cannot be
 * instantiated. A static initializer registers a SimpleEnum registrar so each name maps to its
 * value in the library's Enum support.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.enums;

public final class OdGradientStyle extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {

    /**
     * Gradient presented as axial.
     */
    public static final int Axial = 0;
    /**
     * Gradient presented as ellipsoid.
     */
    public static final int Ellipsoid = 1;
    /**
     * Gradient presented as linear.
     */
    public static final int Linear = 2;
    /**
     * Gradient presented as radial.
     */
    public static final int Radial = 3;
    /**
     * Gradient presented as rectangle.
     */
    public static final int Rectangle = 4;
    /**
     * Gradient presented as square.
     */
    public static final int Square = 5;
    /**
     * Gradient isn't presented.
     */
    public static final int None = 6;

    private OdGradientStyle() {
    }

    static {
        // Registration runs once, when the class is first initialized; a constant added without an
        // addEntry call is left out of the registered entries.
        register(new GradientStyleRegistrar());
    }

    private static final class GradientStyleRegistrar
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {
        GradientStyleRegistrar() {
            super(OdGradientStyle.class, Integer.class);
            addEntry("Axial", Axial);
            addEntry("Ellipsoid", Ellipsoid);
            addEntry("Linear", Linear);
            addEntry("Radial", Radial);
            addEntry("Rectangle", Rectangle);
            addEntry("Square", Square);
            // None is 6, after the drawn styles, not 0; a zero value means Axial.
            addEntry("None", None);
        }
    }
}
