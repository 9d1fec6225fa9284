/*
 * Registers fourteen named constants, Any through LowISerifed, with the values 0 to 13 and Integer
 * as the underlying type. The registration goes into the shared Enum registry when the class is
 * loaded.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * PanoseSerifStyle enumeration
 */
final class PanoseSerifStyle extends Enum {
    static {
        Enum.register(new Enum.PlainEnumInfo(PanoseSerifStyle.class, Integer.class) {{
            addConstant("Any", 0L);
            addConstant("NoFit", 1L);
            addConstant("StandartITrimmed", 2L);
            addConstant("StandartIPointed", 3L);
            addConstant("StandartISerifed", 4L);
            addConstant("HighITrimmed", 5L);
            addConstant("HighIPointed", 6L);
            addConstant("HighISerifed", 7L);
            addConstant("ConstantITrimmed", 8L);
            addConstant("ConstantIPointed", 9L);
            addConstant("ConstantISerifed", 10L);
            addConstant("LowITrimmed", 11L);
            addConstant("LowIPointed", 12L);
            addConstant("LowISerifed", 13L);
        }});
    }

    /**
     * The constructor is private and empty, so no instances are created; the class serves only as
     * the key its constants are registered under.
     */
    private PanoseSerifStyle() {
    }
}
