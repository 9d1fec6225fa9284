/*
 * Holds five physical unit codes, numbered one to five, as int constants and hands their names and
 * values to b.register when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources.resolutionenums;

import com.belvovio.signature.internal.c.a.i.system.b;

public final class PhysicalUnit extends b {
    public static final int Inches = 1;

    public static final int Centimeters = 2;
    public static final int Points = 3;

    public static final int Picas = 4;
    public static final int Columns = 5;

    private PhysicalUnit() {
    }

    static {
        b.register(new e(PhysicalUnit.class, Integer.class) {
            {
                // One pair per field; adding a field needs a matching line here.
                addConstant("Inches", 1L);
                addConstant("Centimeters", 2L);
                addConstant("Points", 3L);
                addConstant("Picas", 4L);
                addConstant("Columns", 5L);
            }
        });
    }
}
