/*
 * Defines int codes for a text side, Left as 0 and Right as 1, and registers the pair as a simple
 * enum with Integer values.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class CadTextSide extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadTextSide() {
    }

    public final static int Left = 0;
    public final static int Right = 1;

    static {
        register(new CadTextSideDefinition());
    }

    /**
     * The names and values here mirror the two fields exactly.
     */
    private final static class CadTextSideDefinition extends SimpleEnum {
        public CadTextSideDefinition() {
            super(CadTextSide.class, Integer.class);
            addConstant("Left", 0);
            addConstant("Right", 1);
        }
    }
}
