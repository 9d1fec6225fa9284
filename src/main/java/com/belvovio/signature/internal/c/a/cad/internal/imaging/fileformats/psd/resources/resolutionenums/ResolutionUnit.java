/*
 * Holds the two resolution unit codes as int constants and passes their names and values to
 * a_2.register when the class loads.
 */
package com.belvovio.signature.internal.c.a.cad.internal.imaging.fileformats.psd.resources.resolutionenums;

import com.belvovio.signature.internal.c.a.cad.internal.imaging.f.a_2;

public final class ResolutionUnit extends a_2 {
    /**
     * Pixels per inch
     */
    public static final int PxPerInch = 1;

    /**
     * Pixels per cm
     */
    public static final int PxPerCm = 2;

    private ResolutionUnit() {
    }

    static {
        a_2.register(new e(ResolutionUnit.class, Integer.class) {
            {
                // Each name and long value here must match its field.
                addConstant("PxPerInch", 1L);
                addConstant("PxPerCm", 2L);
            }
        });
    }
}
