/*
 * Names three integer resolution-unit codes, None 1, Inch 2 and Centimeter 3, which the static
 * block registers by name with the Enum base when the class loads.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.core.engine.rendering.system.Enum;

public final class ResolutionUnit2 extends Enum {
    private ResolutionUnit2() {
    }

    public static final int None = 1;
    public static final int Inch = 2;
    public static final int Centimeter = 3;

    static {
        register(new ResolutionUnit2.Values());
    }

    private static final class Values extends Enum.SimpleEnum {
        Values() {
            super(ResolutionUnit2.class, Integer.class);
            addConstant("None", None);
            addConstant("Inch", Inch);
            addConstant("Centimeter", Centimeter);
        }
    }
}
