/*
 * Names glue kinds as int constants 0 to 5. A static block registers a display name for each value
 * with EnumBase, and the private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class GlueKind extends EnumBase {
    public static final int fil = 0;
    public static final int fill = 1;
    public static final int ss = 2;
    public static final int filNeg = 3;
    public static final int skip = 4;
    public static final int mSkip = 5;

    static {
        // Registered numbers must match the fields, because EnumBase maps names by the numbers
        // given here.
        register(new EnumDefinition(GlueKind.class, Integer.class) {
            {
                addConstant("Fil", 0L);
                addConstant("Fill", 1L);
                addConstant("Ss", 2L);
                addConstant("FilNeg", 3L);
                addConstant("Skip", 4L);
                addConstant("MSkip", 5L);
            }
        });
    }

    private GlueKind() {
    }
}
