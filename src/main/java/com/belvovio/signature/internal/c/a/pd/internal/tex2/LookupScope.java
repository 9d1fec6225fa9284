/*
 * Names lookup scope bits as int constants and registers display names with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
final class LookupScope extends EnumBase {
    /**
     * Apart from none, the values are distinct powers of two, so they combine with | and test with
     * &. For example, longFlag | global is 5, and 5 & outer is 0.
     */
    public static final int none = 0;
    public static final int longFlag = 1;
    public static final int outer = 2;
    public static final int global = 4;
    public static final int reserved = 8;

    static {
        register(new EnumRegistration(LookupScope.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Long", 1L);
                addConstant("Outer", 2L);
                addConstant("Global", 4L);
            }
        });
    }

    private LookupScope() {
    }
}
