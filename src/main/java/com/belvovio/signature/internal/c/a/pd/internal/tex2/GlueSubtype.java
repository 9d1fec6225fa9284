/*
 * Integer constants 0 to 3 for glue subtypes. The static block registers them with EnumBase as
 * Integer-backed values named Normal, Explicit, AccKern and MuGlue, one name per constant. The
 * private constructor means the class holds only constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class GlueSubtype extends EnumBase {
    private GlueSubtype() {
    }

    public final static int NORMAL = 0;
    public final static int EXPLICIT = 1;
    public final static int ACC_KERN = 2;
    public final static int MU_GLUE = 3;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(GlueSubtype.class, Integer.class) {
            {
                addValue("Normal", 0L);
                addValue("Explicit", 1L);
                addValue("AccKern", 2L);
                addValue("MuGlue", 3L);
            }
        });
    }
}
