/*
 * Three color-space actions, numbered 1 to 3, are int constants. Each name and value is registered
 * with Enum through a SimpleEnum registrar created in the static initializer, and the private
 * constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfColorSpace extends Enum {
    public static final int CS_ENABLE = 1;
    public static final int CS_DISABLE = 2;
    public static final int CS_DELETE_TRANSFORM = 3;

    static {
        register(new Registrar());
    }

    private EmfColorSpace() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfColorSpace.class, Integer.class);
            add("CS_ENABLE", 1L);
            add("CS_DISABLE", 2L);
            add("CS_DELETE_TRANSFORM", 3L);
        }
    }
}
