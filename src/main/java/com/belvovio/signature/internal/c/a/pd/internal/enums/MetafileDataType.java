/*
 * Defines integer codes 1 to 5 for metafile data types and registers a binding from their string
 * names to the same numbers with the shared EnumBase registry, so a name or a number can be looked
 * up there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enums;

public final class MetafileDataType extends com.belvovio.signature.internal.c.a.pd.internal.core.EnumBase {
    public static final int WMF = 1;
    public static final int WMF_PLACEABLE = 2;
    public static final int EMF = 3;
    public static final int EMF_PLUS_ONLY = 4;
    public static final int EMF_PLUS_DUAL = 5;

    static {
        // This runs only when the class is initialized, and reading WMF or the other constants
        // does not do that, because they are compile-time constants inlined at their use sites.
        com.belvovio.signature.internal.c.a.pd.internal.core.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.enums.MetafileDataType.Binding());
    }
    private MetafileDataType() {
    }
    private static final class Binding extends com.belvovio.signature.internal.c.a.pd.internal.core.EnumBase.ConstantBinding {
        Binding() {
            super(com.belvovio.signature.internal.c.a.pd.internal.enums.MetafileDataType.class, Integer.class);
            addConstant("MetafileDataTypeWmf", 1L);
            addConstant("MetafileDataTypeWmfPlaceable", 2L);
            addConstant("MetafileDataTypeEmf", 3L);
            addConstant("MetafileDataTypeEmfPlusOnly", 4L);
            addConstant("MetafileDataTypeEmfPlusDual", 5L);
        }
    }
}
