/*
 * The two color-adjustment codes are ints 1 and 2, registered by name and value as a non-flag
 * SimpleEnum typed Integer during class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfColorAdjustmentEnum extends Enum {
    public static final int CA_NEGATIVE = 1;
    public static final int CA_LOG_FILTER = 2;

    static {
        register(new Registrar());
    }

    private EmfColorAdjustmentEnum() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfColorAdjustmentEnum.class, Integer.class);
            add("CA_NEGATIVE", 1L);
            add("CA_LOG_FILTER", 2L);
        }
    }
}
