/*
 * Enumerates int codes 0 to 7 for the kinds of value an item can hold, from Unknown through
 * Binary, and registers a name-to-value definition with Integer as the underlying type.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

public final class CadDataType extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadDataType() {
    }

    public final static int Unknown = 0;
    public final static int Boolean = 1;
    public final static int Double = 2;
    public final static int Integer = 3;
    public final static int Short = 4;
    public final static int String = 5;
    public final static int Long = 6;
    public final static int Binary = 7;

    static {
        register(new CadDataTypeDefinition());
    }

    /**
     * The names passed to addConstant match the field names exactly, so each registered name
     * carries its field's value; for example "Short" maps to 4 and "Binary" to 7.
     */
    private final static class CadDataTypeDefinition extends SimpleEnum {
        public CadDataTypeDefinition() {
            super(CadDataType.class, Integer.class);
            addConstant("Unknown", 0);
            addConstant("Boolean", 1);
            addConstant("Double", 2);
            addConstant("Integer", 3);
            addConstant("Short", 4);
            addConstant("String", 5);
            addConstant("Long", 6);
            addConstant("Binary", 7);
        }
    }
}
