/*
 * Integer constants for a box's glue-setting state (normal, stretching or shrinking), registered
 * with EnumBase under display names so that the values 0, 1 and 2 can be mapped back to those
 * names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class GlueSetKind extends EnumBase {
    public static final int NORMAL = 0;

    public static final int STRETCHING = 1;

    public static final int SHRINKING = 2;

    private GlueSetKind() {
    }

    static {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(GlueSetKind.class, Integer.class) {
            {
                addValue("Normal", 0L);
                addValue("Stretching", 1L);
                addValue("Shrinking", 2L);
            }
        });
    }
}
