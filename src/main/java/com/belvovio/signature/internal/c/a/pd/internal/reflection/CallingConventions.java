/*
 * Defines calling-convention bit flags as int constants and registers their names with EnumBase in
 * a static block. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class CallingConventions extends EnumBase {
    public static final int Standard = 0x1;
    public static final int VarArgs = 0x2;
    /**
     * Combines Standard and VarArgs, so Any is 0x3 and tests true against either bit.
     */
    public static final int Any = Standard | VarArgs;
    public static final int HasThis = 0x20;
    public static final int ExplicitThis = 0x40;

    static {
        EnumBase.register(new EnumBase.EnumRegistration(CallingConventions.class, Integer.class) {
            {
                addValue("Standard", CallingConventions.Standard);
                addValue("VarArgs", CallingConventions.VarArgs);
                addValue("Any", CallingConventions.Any);
                addValue("HasThis", CallingConventions.HasThis);
                addValue("ExplicitThis", CallingConventions.ExplicitThis);
            }
        });
    }

    private CallingConventions() {
    }
}
