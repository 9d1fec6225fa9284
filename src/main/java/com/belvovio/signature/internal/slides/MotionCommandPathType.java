/*
 * Defines five int codes for motion path commands, MoveTo through End, numbered 0 to 4, and
 * registers them by name with the Enum registry once, when the class is first initialized.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Motion command path types.
 */
public final class MotionCommandPathType extends Enum {
    public static final int MoveTo = 0;

    public static final int LineTo = 1;

    public static final int CurveTo = 2;

    public static final int CloseLoop = 3;

    public static final int End = 4;

    static {
        // The registry is filled by hand, so a new code needs both a field above and an
        // addConstant entry here with the same name and value.
        register(new PlainEnumInfo(MotionCommandPathType.class, Integer.class) {
            {
                addConstant("MoveTo", 0L);
                addConstant("LineTo", 1L);
                addConstant("CurveTo", 2L);
                addConstant("CloseLoop", 3L);
                addConstant("End", 4L);
            }
        });

    }

    private MotionCommandPathType() {

    }
}
