/*
 * The two arc-drawing directions are int constants, and when the class first initializes their
 * names and values are registered with Enum through a SimpleEnum registrar.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfArcDirection extends Enum {
    public static final int AD_COUNTERCLOCKWISE = 1;
    public static final int AD_CLOCKWISE = 2;

    static {
        register(new Registrar());
    }

    private EmfArcDirection() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfArcDirection.class, Integer.class);
            add("AD_COUNTERCLOCKWISE", 1L);
            add("AD_CLOCKWISE", 2L);
        }
    }
}
