/*
 * Three gradient-fill modes, 0 to 2, are int constants registered with Enum through a SimpleEnum
 * registrar in the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfGradientFill extends Enum {
    /**
     * Zero is a real mode here, not the absence of one. A default-initialized int holding this
     * code therefore reads as GRADIENT_FILL_RECT_H.
     */
    public static final int GRADIENT_FILL_RECT_H = 0x00000000;
    public static final int GRADIENT_FILL_RECT_V = 0x00000001;
    public static final int GRADIENT_FILL_TRIANGLE = 0x00000002;

    static {
        register(new Registrar());
    }

    private EmfGradientFill() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfGradientFill.class, Integer.class);
            add("GRADIENT_FILL_RECT_H", 0x00000000L);
            add("GRADIENT_FILL_RECT_V", 0x00000001L);
            add("GRADIENT_FILL_TRIANGLE", 0x00000002L);
        }
    }
}
