/*
 * Defines four int bit flags, 0x1 through 0x8, marked with ConstantsMarker, and registers them
 * with EnumBase as an Integer-typed ConstantSet when the class initializes. The flags fill the low
 * four bits, so any combination lies between 0 and 0xF.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

@ConstantsMarker
public final class DriverStringOptions extends EnumBase {
    /**
     * For example, CMAP_LOOKUP | VERTICAL | LIMIT_SUBPIXEL gives 0x1 + 0x2 + 0x8 = 0xB.
     */
    public static final int CMAP_LOOKUP = 0x1;
    public static final int VERTICAL = 0x2;
    public static final int REALIZED_ADVANCE = 0x4;
    public static final int LIMIT_SUBPIXEL = 0x8;

    static {
        EnumBase.register(new Registrar());
    }

    private DriverStringOptions() {
    }

    private static final class Registrar extends ConstantSet {
        Registrar() {
            super(DriverStringOptions.class, Integer.class);
            addConstant("DriverStringOptionsCmapLookup", (long) CMAP_LOOKUP);
            addConstant("DriverStringOptionsVertical", (long) VERTICAL);
            addConstant("DriverStringOptionsRealizedAdvance", (long) REALIZED_ADVANCE);
            addConstant("DriverStringOptionsLimitSubpixel", (long) LIMIT_SUBPIXEL);
        }
    }
}
