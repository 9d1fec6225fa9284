package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.codec.core.pd.internal.system.EnumBase;

/**
 * Defines the possible palette selection mechanisms.
 */
public final class PaletteSelection extends EnumBase {
    /// <summary>
    /// No selection mechanism.
    /// </summary>
    public static final int None = 0x0;
    /// <summary>
    /// Selection by color popularity.
    /// </summary>
    public static final int Popularity = 0x1;

    private PaletteSelection() {
    }

    /**
     * Binds each constant to its name for EnumBase. A new constant needs its own addConstant line
     * here.
     */
    private static class PaletteSelectionType extends ConstantBinding {
        public PaletteSelectionType() {
            super(PaletteSelection.class, Integer.class);

            addConstant("None", None);
            addConstant("Popularity", Popularity);
        }
    }

    static {
        register(new PaletteSelectionType());
    }
}
