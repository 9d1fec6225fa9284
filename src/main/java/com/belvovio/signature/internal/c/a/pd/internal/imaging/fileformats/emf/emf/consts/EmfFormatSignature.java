/*
 * Two 32-bit signature values are int constants registered with Enum through a SimpleEnum
 * registrar. Both are below Integer.MAX_VALUE, so the Integer type holds them with no change of
 * sign.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfFormatSignature extends Enum {
    public static final int ENHMETA_SIGNATURE = 0x464D4520;
    public static final int EPS_SIGNATURE = 0x46535045;

    static {
        register(new Registrar());
    }

    private EmfFormatSignature() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfFormatSignature.class, Integer.class);
            add("ENHMETA_SIGNATURE", 0x464D4520L);
            add("EPS_SIGNATURE", 0x46535045L);
        }
    }
}
