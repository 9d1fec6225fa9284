/*
 * Declares the five pen alignment codes 0 through 4 and registers them as a simple enum at class
 * initialization; the values are consecutive, not separate bits, so 3 is Outset itself rather than
 * Inset combined with Left.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusPenAlignment extends Enum {

    public static final int PenAlignmentCenter = 0x00000000;
    public static final int PenAlignmentInset = 0x00000001;
    public static final int PenAlignmentLeft = 0x00000002;
    public static final int PenAlignmentOutset = 0x00000003;
    public static final int PenAlignmentRight = 0x00000004;

    static {
        register(new PenAlignmentRegistration());
    }

    private EmfPlusPenAlignment() {
    }

    private static final class PenAlignmentRegistration extends SimpleEnum {
        PenAlignmentRegistration() {
            super(EmfPlusPenAlignment.class, Integer.class);
            // 0x0 is the same zero as PenAlignmentCenter's 0x00000000.
            addConstant("PenAlignmentCenter", 0x0);
            addConstant("PenAlignmentInset", 0x00000001);
            addConstant("PenAlignmentLeft", 0x00000002);
            addConstant("PenAlignmentOutset", 0x00000003);
            addConstant("PenAlignmentRight", 0x00000004);
        }
    }
}
