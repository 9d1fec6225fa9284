/*
 * Registers seven unit names, World 0 through Millimeter 6, as a plain Integer-stored enum during
 * class initialization.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class UnitType2 extends Enum {
    static {
        Enum.register(new PlainEnumInfo(UnitType2.class, Integer.class) {{
            addConstant("UnitTypeWorld", 0L);
            addConstant("UnitTypeDisplay", 1L);
            addConstant("UnitTypePixel", 2L);
            addConstant("UnitTypePoint", 3L);
            addConstant("UnitTypeInch", 4L);
            addConstant("UnitTypeDocument", 5L);
            addConstant("UnitTypeMillimeter", 6L);
        }});
    }
    /**
     * The constructor is private, so the class has no instances and serves to hold its registered
     * names.
     */
    private UnitType2() {}

}
