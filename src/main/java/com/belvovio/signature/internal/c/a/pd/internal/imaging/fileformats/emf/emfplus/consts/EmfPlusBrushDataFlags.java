package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;

/**
 * Indicates which properties of a brush to update.
 */
@FlagEnumMarker
public final class EmfPlusBrushDataFlags extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    // Bitmasks 
    /**
     * If set, the brush has a path (edge outline)
     */
    public static final int BrushDataPath = 0x00000001;
    /**
     * If set, the brush has a transform (affine M11, M12, M21, M22, X, Y)
     */
    public static final int BrushDataTransform = 0x00000002;
    /**
     * If set, the brush has a list of colors set at specified positions along a gradient line
     */
    public static final int BrushDataPresetColors = 0x00000004;
    /**
     * If set, the brush uses a Gaussian blend to define the progression between starting and ending colors in a gradient
     */
    public static final int BrushDataBlendFactorsH = 0x00000008;
    /**
     * If set, the brush uses a Gaussian blend to define the progression between starting and ending colors in a gradient
     */
    public static final int BrushDataBlendFactorsV = 0x00000010;
    /**
     * If set, the brush has multiple scale properties for a path gradient brush that uses a center color and a surrounding color
     */
    public static final int BrushDataFocusScales = 0x00000040;
    /**
     * If set, the gamma for a path gradient brush that uses a center color and a surrounding color is corrected
     */
    public static final int BrushDataIsGammaCorrected = 0x00000080;
    /**
     * If set, the linear gradient brush is not scaled by a transform (affine matrix)
     */
    public static final int BrushDataDoNotTransform = 0x00000100;

    /**
     * Never instantiated; a brush's data flags are carried as an int in which several of these
     * bits may be set together.
     */
    private EmfPlusBrushDataFlags() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new FlagValueRegistrar());
    }

    /**
     * FlaggedEnum rather than SimpleEnum, because the values are single bits meant to be OR-ed,
     * e.g. BrushDataPath | BrushDataTransform gives 0x3.
     */
    private static final class FlagValueRegistrar extends FlaggedEnum {
        FlagValueRegistrar() {
            super(EmfPlusBrushDataFlags.class, Integer.class);
            // The name strings are typed by hand and must track the field names; renaming a field
            // does not change them.
            addConstant("BrushDataPath", Long.valueOf(BrushDataPath));
            addConstant("BrushDataTransform", Long.valueOf(BrushDataTransform));
            addConstant("BrushDataPresetColors", Long.valueOf(BrushDataPresetColors));
            addConstant("BrushDataBlendFactorsH", Long.valueOf(BrushDataBlendFactorsH));
            addConstant("BrushDataBlendFactorsV", Long.valueOf(BrushDataBlendFactorsV));
            // The bits jump from 0x10 to 0x40, so 0x20 has no name registered here.
            addConstant("BrushDataFocusScales", Long.valueOf(BrushDataFocusScales));
            addConstant("BrushDataIsGammaCorrected", Long.valueOf(BrushDataIsGammaCorrected));
            addConstant("BrushDataDoNotTransform", Long.valueOf(BrushDataDoNotTransform));
        }
    }
}
