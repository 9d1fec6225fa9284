/*
 * Three DIB color-usage codes, 0 to 2, are int constants registered with Enum through a SimpleEnum
 * registrar during class initialization. The add calls must stay in step with the constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfDibColors extends Enum {
    public static final int DIB_RGB_COLORS = 0;
    public static final int DIB_PAL_COLORS = 1;
    public static final int DIB_PAL_INDICES = 2;

    static {
        register(new Registrar());
    }

    private EmfDibColors() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfDibColors.class, Integer.class);
            add("DIB_RGB_COLORS", 0L);
            add("DIB_PAL_COLORS", 1L);
            add("DIB_PAL_INDICES", 2L);
        }
    }
}
