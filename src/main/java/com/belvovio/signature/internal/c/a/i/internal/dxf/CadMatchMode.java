/*
 * Defines two int match modes, AtLeast as 1 and Exact as 2, and registers them as a simple enum
 * under the Integer type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class CadMatchMode extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadMatchMode() {
    }

    /**
     * Numbering starts at 1; no constant has the value 0.
     */
    public final static int AtLeast = 1;
    public final static int Exact = 2;

    static {
        register(new CadMatchModeDefinition());
    }

    private final static class CadMatchModeDefinition extends SimpleEnum {
        public CadMatchModeDefinition() {
            super(CadMatchMode.class, Integer.class);
            addConstant("AtLeast", 1);
            addConstant("Exact", 2);
        }
    }
}
