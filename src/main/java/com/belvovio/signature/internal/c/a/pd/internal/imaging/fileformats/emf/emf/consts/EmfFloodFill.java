/*
 * The two flood-fill modes, border and surface, are int constants 0 and 1, registered with Enum
 * through a SimpleEnum registrar when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfFloodFill extends Enum {
    public static final int FLOODFILLBORDER = 0;
    public static final int FLOODFILLSURFACE = 1;

    static {
        register(new Registrar());
    }

    private EmfFloodFill() {
    }

    private static final class Registrar extends Enum.SimpleEnum {
        Registrar() {
            super(EmfFloodFill.class, Integer.class);
            add("FLOODFILLBORDER", 0L);
            add("FLOODFILLSURFACE", 1L);
        }
    }
}
