/*
 * Defines three palette style bit values and, at class initialization, registers them through
 * FlaggedEnum rather than SimpleEnum, with the class carrying FlagEnumMarker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@FlagEnumMarker
public final class EmfPlusPaletteStyleFlags extends Enum {

    /**
     * Values 1, 2 and 4 each use a separate bit, so any mix ORs to a distinct number; HasAlpha
     * with Halftone gives 5.
     */
    public static final int PaletteStyleHasAlpha = 0x00000001;
    public static final int PaletteStyleGrayScale = 0x00000002;
    public static final int PaletteStyleHalftone = 0x00000004;

    static {
        register(new PaletteStyleFlagsRegistration());
    }

    private EmfPlusPaletteStyleFlags() {
    }

    private static final class PaletteStyleFlagsRegistration extends FlaggedEnum {
        PaletteStyleFlagsRegistration() {
            super(EmfPlusPaletteStyleFlags.class, Integer.class);
            addConstant("PaletteStyleHasAlpha", 1);
            addConstant("PaletteStyleGrayScale", 2);
            addConstant("PaletteStyleHalftone", 4);
        }
    }
}
