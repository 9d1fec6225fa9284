/*
 * Lists the integer group codes 10 through 18 and 210 as constants whose values equal the numbers
 * in their names, and registers a simple enum definition for them under the Integer type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class DxfCoordinateCode extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {
    public final static int Code10 = 10;
    public final static int Code11 = 11;
    public final static int Code12 = 12;
    public final static int Code13 = 13;
    public final static int Code14 = 14;
    public final static int Code15 = 15;
    public final static int Code16 = 16;
    public final static int Code17 = 17;
    public final static int Code18 = 18;
    /**
     * Code210 breaks the run that ends at 18; its value is 210, not 19.
     */
    public final static int Code210 = 210;

    private DxfCoordinateCode() {
    }

    static {
        register(new DxfCoordinateCodeDefinition());
    }

    private final static class DxfCoordinateCodeDefinition extends SimpleEnum {
        public DxfCoordinateCodeDefinition() {
            super(DxfCoordinateCode.class, Integer.class);
            // The registered names use the prefix Cad while the fields use Code, so the registered
            // name for Code10 is Cad10, not Code10, though both carry the value 10.
            addConstant("Cad10", 10);
            addConstant("Cad11", 11);
            addConstant("Cad12", 12);
            addConstant("Cad13", 13);
            addConstant("Cad14", 14);
            addConstant("Cad15", 15);
            addConstant("Cad16", 16);
            addConstant("Cad17", 17);
            addConstant("Cad18", 18);
            addConstant("Cad210", 210);
        }
    }
}
