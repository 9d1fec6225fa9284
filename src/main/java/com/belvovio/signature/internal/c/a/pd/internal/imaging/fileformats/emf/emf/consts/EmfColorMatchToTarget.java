/*
 * The two color-match-to-target states, 0 and 1, are int constants. Both are registered with Enum
 * through a SimpleEnum registrar built in the static initializer, and the private constructor
 * blocks instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfColorMatchToTarget extends Enum {
    public static final int COLORMATCHTOTARGET_NOTEMBEDDED = 0;
    public static final int COLORMATCHTOTARGET_EMBEDDED = 1;

    static {
        register(new Registrar());
    }

    private EmfColorMatchToTarget() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfColorMatchToTarget.class, Integer.class);
            add("COLORMATCHTOTARGET_NOTEMBEDDED", 0L);
            add("COLORMATCHTOTARGET_EMBEDDED", 1L);
        }
    }
}
