/*
 * Holds nine illuminant values, numbered 0 to 8 in order, as int fields. On class initialization
 * it registers a binding that repeats each value under its ILLUMINANT_ name. The field names drop
 * that prefix, while the binding entries keep it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Illuminants enum.
 */
public final class Illuminants extends EnumBase {
    /**
     * 0 is a listed value here, so unlike the mode classes in this package that start at 1, a zero
     * is meaningful.
     */
    public static final int DEVICE_DEFAULT = 0; /*ILLUMINANT_DEVICE_DEFAULT*/
    public static final int TUNGSTEN = 1; /*ILLUMINANT_TUNGSTEN*/
    public static final int B = 2; /*ILLUMINANT_B*/
    public static final int DAYLIGHT = 3; /*ILLUMINANT_DAYLIGHT*/
    public static final int D50 = 4; /*ILLUMINANT_D50*/
    public static final int D55 = 5; /*ILLUMINANT_D55*/
    public static final int D65 = 6; /*ILLUMINANT_D65*/
    public static final int D75 = 7; /*ILLUMINANT_D75*/
    public static final int FLUORESCENT = 8; /*ILLUMINANT_FLUORESCENT*/

    static {
        // Runs once, on class initialization; the binding is built and registered only then.
        register(new IlluminantConstants());
    }

    private Illuminants() {
    }

    private static final class IlluminantConstants extends ConstantBinding {
        IlluminantConstants() {
            // The entries below pass long literals under the Integer.class value type; all nine
            // values, 0 to 8, fit.
            super(Illuminants.class, Integer.class);
            addConstant("ILLUMINANT_DEVICE_DEFAULT", 0L);
            addConstant("ILLUMINANT_TUNGSTEN", 1L);
            addConstant("ILLUMINANT_B", 2L);
            addConstant("ILLUMINANT_DAYLIGHT", 3L);
            addConstant("ILLUMINANT_D50", 4L);
            addConstant("ILLUMINANT_D55", 5L);
            addConstant("ILLUMINANT_D65", 6L);
            addConstant("ILLUMINANT_D75", 7L);
            addConstant("ILLUMINANT_FLUORESCENT", 8L);
        }
    }
}
