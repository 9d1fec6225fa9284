/*
 * Defines eight single-bit int flags and registers them with EnumBase as an Integer-typed
 * ConstantSet when the class initializes. Each value is a distinct power of two, so callers
 * combine flags with bitwise OR and test them with AND.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

@ConstantsMarker
public final class BrushDataFlags extends EnumBase {
    public static final int PATH = 0x1;
    public static final int TRANSFORM = 0x2;
    public static final int PRESET_COLORS = 0x4;
    public static final int BLEND_FACTORS_H = 0x8;
    public static final int BLEND_FACTORS_V = 0x10;
    /**
     * 0x20 is left unassigned, so FOCUS_SCALES sits at bit 6 rather than directly after
     * BLEND_FACTORS_V at bit 5.
     */
    public static final int FOCUS_SCALES = 0x40;
    public static final int IS_GAMMA_CORRECTED = 0x80;
    public static final int DO_NOT_TRANSFORM = 0x100;

    static {
        EnumBase.register(new Registrar());
    }

    private BrushDataFlags() {
    }

    private static final class Registrar extends ConstantSet {
        Registrar() {
            super(BrushDataFlags.class, Integer.class);
            // Each value is widened to long for registration. A combination such as PATH |
            // TRANSFORM | PRESET_COLORS gives 0x7.
            addConstant("BrushDataPath", (long) PATH);
            addConstant("BrushDataTransform", (long) TRANSFORM);
            addConstant("BrushDataPresetColors", (long) PRESET_COLORS);
            addConstant("BrushDataBlendFactorsH", (long) BLEND_FACTORS_H);
            addConstant("BrushDataBlendFactorsV", (long) BLEND_FACTORS_V);
            addConstant("BrushDataFocusScales", (long) FOCUS_SCALES);
            addConstant("BrushDataIsGammaCorrected", (long) IS_GAMMA_CORRECTED);
            addConstant("BrushDataDoNotTransform", (long) DO_NOT_TRANSFORM);
        }
    }
}
