/*
 * Byte constants for path fill modes, each registered with the Enum registry under its name.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

public final class PathFillModeType extends Enum {
    public static final byte None = 0;
    public static final byte Normal = 1;
    public static final byte Lighten = 2;
    public static final byte LightenLess = 3;
    public static final byte Darken = 4;
    public static final byte DarkenLess = 5;

    static {
        // Registered pairs must match the public constants above.
        Enum.register(new Enum.PlainEnumInfo(PathFillModeType.class, Byte.class) {
            {
                addConstant("None", 0L);
                addConstant("Normal", 1L);
                addConstant("Lighten", 2L);
                addConstant("LightenLess", 3L);
                addConstant("Darken", 4L);
                addConstant("DarkenLess", 5L);
            }
        });
    }

    /**
     * Private so the type is used only through its constants.
     */
    private PathFillModeType() {
    }
}
