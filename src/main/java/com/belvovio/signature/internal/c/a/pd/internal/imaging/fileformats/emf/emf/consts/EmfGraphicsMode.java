/*
 * The two graphics modes, compatible and advanced, are int constants 1 and 2, registered with Enum
 * through a SimpleEnum registrar when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfGraphicsMode extends Enum {
    public static final int GM_COMPATIBLE = 1;
    public static final int GM_ADVANCED = 2;

    static {
        register(new Registrar());
    }

    private EmfGraphicsMode() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfGraphicsMode.class, Integer.class);
            add("GM_COMPATIBLE", 1L);
            add("GM_ADVANCED", 2L);
        }
    }
}
