/*
 * Lists three int modes, 0 to 2, named TurnHeight, TurnCount and Height, and registers them with
 * Integer values as a simple enum.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class CadHeightMode extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadHeightMode() {
    }

    public final static int TurnHeight = 0;
    public final static int TurnCount = 1;
    public final static int Height = 2;

    static {
        register(new CadHeightModeDefinition());
    }

    /**
     * This is a SimpleEnum rather than a FlaggedEnum, so each value is a separate choice and is
     * not treated as a bit.
     */
    private final static class CadHeightModeDefinition extends SimpleEnum {
        public CadHeightModeDefinition() {
            super(CadHeightMode.class, Integer.class);
            addConstant("TurnHeight", 0);
            addConstant("TurnCount", 1);
            addConstant("Height", 2);
        }
    }
}
