/*
 * Declares three resolution unit codes as int constants and registers them with EnumBase under the
 * names "None", "Inch" and "Cm", with Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The unit for measuring XResolution and YResolution: 1(None), 2(Inch), 3(Cm).
 */
public final class ResolutionUnit2 extends EnumBase {
    /**
     * None.
     */
    public static final int NONE = 1;

    /**
     * Inch.
     */
    public static final int INCH = 2;

    /**
     * Cm.
     */
    public static final int CM = 3;

    static {
        EnumBase.register(new Registry());
    }

    private ResolutionUnit2() {
    }

    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(ResolutionUnit2.class, Integer.class);

            // The values start at 1, not 0, so no name is bound to 0 here.
            addConstant("None", (long) NONE);
            addConstant("Inch", (long) INCH);
            addConstant("Cm", (long) CM);
        }
    }
}
