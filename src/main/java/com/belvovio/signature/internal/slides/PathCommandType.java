/*
 * Byte constants for path drawing commands, each registered with the Enum registry under its name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class PathCommandType extends Enum {
    public static final byte Close = 0;
    public static final byte MoveTo = 1;
    public static final byte LineTo = 2;
    public static final byte ArcTo = 3;
    public static final byte QuadBezierTo = 4;
    public static final byte CubicBezierTo = 5;

    static {
        // Registered pairs must match the public constants above.
        Enum.register(new Enum.PlainEnumInfo(PathCommandType.class, Byte.class) {
            {
                addConstant("Close", 0L);
                addConstant("MoveTo", 1L);
                addConstant("LineTo", 2L);
                addConstant("ArcTo", 3L);
                addConstant("QuadBezierTo", 4L);
                addConstant("CubicBezierTo", 5L);
            }
        });
    }

    /**
     * Private so the type is used only through its constants.
     */
    private PathCommandType() {
    }
}
