/*
 * Declares integer codes for the cap styles of dashed lines and registers each code under a
 * prefixed name with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.components.bundled.pd.internal.runtime.EnumBase;

/**
 * Class for dash vector cap types.
 */
public final class DashedLineCapType extends EnumBase {

    public static final int FLAT = 0;
    /**
     * The codes are not contiguous: 1 is skipped, so ROUND is 2.
     */
    public static final int ROUND = 2;
    public static final int TRIANGLE = 3;

    // Static Intializer block
    static {
        EnumBase.register(new DashedLineCapRegistrar());
    }

    private DashedLineCapType() {
    }

    private static final class DashedLineCapRegistrar extends EnumBase.ConstantBinding {

        DashedLineCapRegistrar() {
            super(DashedLineCapType.class, Integer.class);
            addConstant("DashedLineCapTypeFlat", DashedLineCapType.FLAT);
            addConstant("DashedLineCapTypeRound", DashedLineCapType.ROUND);
            addConstant("DashedLineCapTypeTriangle", DashedLineCapType.TRIANGLE);
        }
    }
}
