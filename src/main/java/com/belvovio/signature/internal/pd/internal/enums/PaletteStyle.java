/*
 * Defines three int bit flags written as eight-digit hex, marks the class with ConstantsMarker,
 * and registers the flags with EnumBase as an Integer-typed ConstantSet when the class
 * initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

@ConstantsMarker
public final class PaletteStyle extends EnumBase {
    /**
     * Each flag occupies one low bit, so HAS_ALPHA | HALFTONE is 0x5, and each flag is tested
     * separately with a bitwise AND.
     */
    public static final int HAS_ALPHA = 0x00000001;
    public static final int GRAY_SCALE = 0x00000002;
    public static final int HALFTONE = 0x00000004;

    static {
        EnumBase.register(new Registrar());
    }

    private PaletteStyle() {
    }

    private static final class Registrar extends ConstantSet {
        Registrar() {
            super(PaletteStyle.class, Integer.class);
            addConstant("PaletteStyleHasAlpha", (long) HAS_ALPHA);
            addConstant("PaletteStyleGrayScale", (long) GRAY_SCALE);
            addConstant("PaletteStyleHalftone", (long) HALFTONE);
        }
    }
}
