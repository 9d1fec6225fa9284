/*
 * Defines method attribute bit flags as int constants and registers their names with EnumBase in a
 * static block. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class MethodAttributes extends EnumBase {
    public static final int None = 0;
    public static final int SpecialName = 0x200;
    /**
     * ReservedMask and RTSpecialName share the value 0x400, so a bit test against either gives the
     * same answer; both names are registered.
     */
    public static final int ReservedMask = 0x400;
    public static final int RTSpecialName = 0x400;

    static {
        EnumBase.register(new EnumBase.EnumRegistration(MethodAttributes.class, Integer.class) {
            {
                addValue("None", MethodAttributes.None);
                addValue("SpecialName", MethodAttributes.SpecialName);
                addValue("ReservedMask", MethodAttributes.ReservedMask);
                addValue("RTSpecialName", MethodAttributes.RTSpecialName);
            }
        });
    }

    private MethodAttributes() {
    }
}
