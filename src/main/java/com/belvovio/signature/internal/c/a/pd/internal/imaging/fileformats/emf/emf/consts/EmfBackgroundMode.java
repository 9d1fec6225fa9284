/*
 * The two background modes, transparent and opaque, are int constants 1 and 2, registered with
 * Enum through a SimpleEnum registrar when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfBackgroundMode extends Enum {
    public static final int TRANSPARENT = 1;
    public static final int OPAQUE = 2;

    static {
        register(new Registrar());
    }

    private EmfBackgroundMode() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfBackgroundMode.class, Integer.class);
            add("TRANSPARENT", 1L);
            add("OPAQUE", 2L);
        }
    }
}
