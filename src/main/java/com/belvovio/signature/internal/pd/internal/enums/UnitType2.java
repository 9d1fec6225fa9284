/*
 * Defines seven int codes, 0 through 6, and registers them with EnumBase through an Integer-typed
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class UnitType2 extends EnumBase {
    /**
     * WORLD is 0, so a zero int equals WORLD. Because the codes are consecutive, a value v is one
     * of these constants exactly when 0 <= v <= 6.
     */
    public static final int WORLD = 0;
    public static final int DISPLAY = 1;
    /**
     * PIXEL here is 2, while BitmapDataType.PIXEL in the same package is 0. The two are unrelated,
     * and statically importing both would clash.
     */
    public static final int PIXEL = 2;
    public static final int POINT = 3;
    public static final int INCH = 4;
    public static final int DOCUMENT = 5;
    public static final int MILLIMETER = 6;

    static {
        EnumBase.register(new Registrar());
    }

    private UnitType2() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(UnitType2.class, Integer.class);
            addConstant("UnitTypeWorld", (long) WORLD);
            addConstant("UnitTypeDisplay", (long) DISPLAY);
            addConstant("UnitTypePixel", (long) PIXEL);
            addConstant("UnitTypePoint", (long) POINT);
            addConstant("UnitTypeInch", (long) INCH);
            addConstant("UnitTypeDocument", (long) DOCUMENT);
            addConstant("UnitTypeMillimeter", (long) MILLIMETER);
        }
    }
}
