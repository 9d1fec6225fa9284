/*
 * Defines quality levels as the int constants 0, 1 and 2. When the class initializes, it registers
 * with Enum a table that maps Low, Medium and High to those same values.
 */
package com.belvovio.signature.internal.c.a.i.internal.rasterization;

import com.belvovio.signature.internal.bundled.library.imaging.system.Enum;

public final class QualityLevel extends Enum {
    public static final int LOW = 0;
    public static final int MEDIUM = 1;
    public static final int HIGH = 2;

    private QualityLevel() {
    }

    private static final class QualityLevelRegistry extends Enum.SimpleEnum {
        public QualityLevelRegistry() {
            super(QualityLevel.class, Integer.class);
            // These values must stay equal to the int constants above, since both describe the
            // same levels.
            addConstant("Low", 0L);
            addConstant("Medium", 1L);
            addConstant("High", 2L);
        }
    }

    static {
        Enum.register(new QualityLevelRegistry());
    }
}
