/*
 * Integer constants 0 to 4, registered with EnumBase in a static block when the class loads;
 * LinkAction uses ZERO to TWO as event codes. The private constructor means no instance is ever
 * created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class ModeKind extends EnumBase {
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;

    static {
        register(new EnumDefinition(ModeKind.class, Integer.class) {
            {
                addConstant("", 0L);
                addConstant("", 1L);
                addConstant("", 2L);
                addConstant("", 3L);
                addConstant("", 4L);
            }
        });
    }

    private ModeKind() {
    }
}
