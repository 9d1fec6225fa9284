/*
 * Holds the two resolution unit codes as int constants and hands their names and values to
 * b.register when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources.resolutionenums;

import com.belvovio.signature.internal.c.a.i.system.b;

public final class ResolutionUnit extends b {
    public static final int PxPerInch = 1;

    public static final int PxPerCm = 2;

    private ResolutionUnit() {
    }

    static {
        b.register(new e(ResolutionUnit.class, Integer.class) {
            {
                addConstant("PxPerInch", 1L);
                addConstant("PxPerCm", 2L);
            }
        });
    }
}
