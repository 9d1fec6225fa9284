/*
 * Registers the three density-unit names in the Enum registry as Byte values and mirrors them as
 * byte constants, matching the unit byte that JfifHeader reads and writes.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.graphics.imaging.system.Enum;

public final class DensityUnits extends Enum {
    static {
        register(new SimpleEnum(DensityUnits.class, Byte.class) {
            {
                addConstant("NoUnits", 0L);
                addConstant("PixelsPerInch", 1L);
                addConstant("PixelsPerCm", 2L);
            }
        });
    }

    private DensityUnits() {
    }

    public static final byte noUnits = (byte) 0;
    public static final byte pixelsPerInch = (byte) 1;
    public static final byte pixelsPerCm = (byte) 2;
}
