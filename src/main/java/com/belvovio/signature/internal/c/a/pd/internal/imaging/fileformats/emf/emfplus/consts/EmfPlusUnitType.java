/*
 * Holds integer codes 0 to 6 for unit types. The static initializer mirrors every field into a
 * SimpleEnum registrar and registers it with the shared Enum support.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusUnitType extends Enum {
    public static final int UnitTypeWorld = 0;
    public static final int UnitTypeDisplay = 1;
    public static final int UnitTypePixel = 2;
    public static final int UnitTypePoint = 3;
    public static final int UnitTypeInch = 4;
    public static final int UnitTypeDocument = 5;
    public static final int UnitTypeMillimeter = 6;

    private EmfPlusUnitType() {
    }

    static {
        Enum.register(new UnitTypeRegistrar());
    }

    private static final class UnitTypeRegistrar extends SimpleEnum {
        UnitTypeRegistrar() {
            super(EmfPlusUnitType.class, Integer.class);
            // The registrar keeps its own copy of each name and value. If a string here differed
            // from its field name, looking the value up by name would not match the field.
            addConstant("UnitTypeWorld", 0L);
            addConstant("UnitTypeDisplay", 1L);
            addConstant("UnitTypePixel", 2L);
            addConstant("UnitTypePoint", 3L);
            addConstant("UnitTypeInch", 4L);
            addConstant("UnitTypeDocument", 5L);
            addConstant("UnitTypeMillimeter", 6L);
        }
    }

}
