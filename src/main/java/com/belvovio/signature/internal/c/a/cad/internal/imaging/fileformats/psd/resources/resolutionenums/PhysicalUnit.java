package com.belvovio.signature.internal.c.a.cad.internal.imaging.fileformats.psd.resources.resolutionenums;

import com.belvovio.signature.internal.c.a.cad.internal.imaging.f.a_2;

/**
 * Holds unit codes as plain int constants, and the class itself is never instantiated.
 */
public final class PhysicalUnit extends a_2 {
    /**
     * Physical unit in inches.
     */
    public static final int Inches = 1;

    /**
     * Physical unit in centimeters.
     */
    public static final int Centimeters = 2;

    /**
     * Physical unit in points.
     */
    public static final int Points = 3;

    /**
     * Physical unit in picas.
     */
    public static final int Picas = 4;

    /**
     * Physical unit in columns.
     */
    public static final int Columns = 5;

    private PhysicalUnit() {
    }

    static {
        // The names and values passed here must stay identical to the constants above: codes 1 to
        // 5, with no zero.
        a_2.register(new e(PhysicalUnit.class, Integer.class) {
            {
                addConstant("Inches", 1L);
                addConstant("Centimeters", 2L);
                addConstant("Points", 3L);
                addConstant("Picas", 4L);
                addConstant("Columns", 5L);
            }
        });
    }
}
