/*
 * Names the two int space codes, ModelSpace as 0 and PaperSpace as 1, and registers them as a
 * simple enum with Integer values.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class CadSpace extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadSpace() {
    }

    public final static int ModelSpace = 0;
    public final static int PaperSpace = 1;

    static {
        register(new CadSpaceDefinition());
    }

    /**
     * Each registered name matches its field name and value.
     */
    private final static class CadSpaceDefinition extends SimpleEnum {
        public CadSpaceDefinition() {
            super(CadSpace.class, Integer.class);
            addConstant("ModelSpace", 0);
            addConstant("PaperSpace", 1);
        }
    }
}
