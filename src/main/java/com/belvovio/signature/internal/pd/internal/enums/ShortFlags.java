/*
 * Defines three short bit flags, marks the class with ConstantsMarker, and registers the flags
 * with EnumBase as a Short-typed ConstantSet under single-letter names.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

@ConstantsMarker
public final class ShortFlags extends EnumBase {
    /**
     * The largest flag, 0x4000 (16384), fits in a short. A flag at 0x8000 (32768) would exceed the
     * short maximum of 32767 and would need an explicit cast, which would make it negative.
     */
    public static final short C_FLAG = 0x4000;
    public static final short R_FLAG = 0x1000;
    public static final short P_FLAG = 0x800;

    static {
        EnumBase.register(new Registrar());
    }

    private ShortFlags() {
    }

    private static final class Registrar extends ConstantSet {
        Registrar() {
            super(ShortFlags.class, Short.class);
            addConstant("C", (long) C_FLAG);
            addConstant("R", (long) R_FLAG);
            addConstant("P", (long) P_FLAG);
        }
    }
}
