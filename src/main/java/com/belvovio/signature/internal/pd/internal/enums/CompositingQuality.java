/*
 * Defines five byte codes and registers them with EnumBase through a Byte-typed ConstantBinding
 * when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class CompositingQuality extends EnumBase {
    /**
     * Numbering starts at 1, not 0, so a zero byte matches none of these constants.
     */
    public static final byte DEFAULT = 0x1;
    public static final byte HIGH_SPEED = 0x2;
    /**
     * Although written in hex, the values are consecutive codes, not bits: DEFAULT | HIGH_SPEED is
     * 1 | 2 = 3, which equals HIGH_QUALITY.
     */
    public static final byte HIGH_QUALITY = 0x3;
    public static final byte GAMMA_CORRECTED = 0x4;
    public static final byte ASSUME_LINEAR = 0x5;

    static {
        EnumBase.register(new Registrar());
    }

    private CompositingQuality() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(CompositingQuality.class, Byte.class);
            addConstant("CompositingQualityDefault", (long) DEFAULT);
            addConstant("CompositingQualityHighSpeed", (long) HIGH_SPEED);
            addConstant("CompositingQualityHighQuality", (long) HIGH_QUALITY);
            addConstant("CompositingQualityGammaCorrected", (long) GAMMA_CORRECTED);
            addConstant("CompositingQualityAssumeLinear", (long) ASSUME_LINEAR);
        }
    }
}
