/*
 * Defines six int alignment codes and registers them with EnumBase under their own field names,
 * such as VTA_CENTER.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Specifies a combination of alignment values.
 */
public final class VerticalTextAlignment extends EnumBase
{
    /**
     * VTA_TOP and VTA_RIGHT share the value 0, so a stored 0 matches both names.
     */
    public static final int VTA_TOP = 0;

    public static final int VTA_RIGHT = 0;

    public static final int VTA_BOTTOM = 2;

    /**
     * The nonzero values overlap in bits: VTA_CENTER (6) includes VTA_BOTTOM's bit 2, and
     * VTA_BASELINE (24) includes VTA_LEFT's bit 8. So 6 & VTA_BOTTOM is nonzero, and values should
     * be compared whole or masked, not by single bits.
     */
    public static final int VTA_CENTER = 6;

    public static final int VTA_LEFT = 8;

    public static final int VTA_BASELINE = 24;

    static 
    {
        EnumBase.register(new VerticalTextAlignmentRegistrar());
    }

    private VerticalTextAlignment() {}

    private static final class VerticalTextAlignmentRegistrar extends ConstantBinding {

        VerticalTextAlignmentRegistrar() {
            super(VerticalTextAlignment.class, Integer.class);
            this.addConstant("VTA_TOP", VerticalTextAlignment.VTA_TOP);
            this.addConstant("VTA_RIGHT", VerticalTextAlignment.VTA_RIGHT);
            this.addConstant("VTA_BOTTOM", VerticalTextAlignment.VTA_BOTTOM);
            this.addConstant("VTA_CENTER", VerticalTextAlignment.VTA_CENTER);
            this.addConstant("VTA_LEFT", VerticalTextAlignment.VTA_LEFT);
            this.addConstant("VTA_BASELINE", VerticalTextAlignment.VTA_BASELINE);
        }
    }
}
