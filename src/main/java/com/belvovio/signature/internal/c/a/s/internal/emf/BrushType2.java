/*
 * Registers five Integer-valued brush type constants, numbered 0 to 4 with no gaps, with the
 * shared Enum registry in a static initializer; the private constructor stops instances from being
 * created.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final public class BrushType2 extends Enum {
    private BrushType2() {
    }

    static {
        Enum.register(new Enum.PlainEnumInfo(BrushType2.class, Integer.class) {
            {
                addConstant("BrushTypeSolidColor", 0x00000000);
                addConstant("BrushTypeHatchFill", 0x00000001);
                addConstant("BrushTypeTextureFill", 0x00000002);
                addConstant("BrushTypePathGradient", 0x00000003);
                addConstant("BrushTypeLinearGradient", 0x00000004);
            }
        });
    }
}
