/*
 * Names three alpha-channel modes as the int constants 0, 1 and 2. When the class initializes, it
 * registers a Binding with EnumBase that pairs each mode's display name with the same number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class AlphaMode extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    public static final int UNSPECIFIED = 0;
    public static final int ASSOCIATED = 1;
    public static final int UNASSOCIATED = 2;

    static {
        // Reading a field such as AlphaMode.ASSOCIATED does not run this block. The compiler
        // inlines static final int fields that have constant initializers, so registration happens
        // only when the class itself is initialized.
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new AlphaMode.Binding());
    }

    private AlphaMode() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(AlphaMode.class, Integer.class);
            addConstant("Unspecified", 0L);
            addConstant("Associated", 1L);
            addConstant("Unassociated", 2L);
        }
    }
}
