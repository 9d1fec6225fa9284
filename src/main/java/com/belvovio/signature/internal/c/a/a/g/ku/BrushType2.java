/*
 * Registers five integer-backed brush kinds with EnumBase when the class loads, numbered 0 through
 * 4 in the order they are added. The private constructor prevents instances, so the values are
 * reached through EnumBase.
 */
package com.belvovio.signature.internal.c.a.a.g.ku;

import com.belvovio.signature.internal.c.a.a.i.EnumBase;

public final class BrushType2 extends EnumBase {
    private BrushType2() {
    }

    static {
        register(new EnumBase.SimpleEnum(BrushType2.class, Integer.class) {
            {
                this.addConstant("BrushTypeSolidColor", 0L);
                this.addConstant("BrushTypeHatchFill", 1L);
                this.addConstant("BrushTypeTextureFill", 2L);
                this.addConstant("BrushTypePathGradient", 3L);
                this.addConstant("BrushTypeLinearGradient", 4L);
            }
        });
    }
}
