/*
 * Declares calling-convention bit flags as int constants and registers their display names with
 * the enum support, so values can be mapped to names.
 */
package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class CallingConventions extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int STANDARD = 1;
    public static final int VAR_ARGS = 2;
    /**
     * ANY is STANDARD | VAR_ARGS (1 | 2 = 3), not a separate bit.
     */
    public static final int ANY = 3;
    public static final int HAS_THIS = 32;
    public static final int EXPLICIT_THIS = 64;

    static {
        // Each name and value here must match a field above.
        register(new FlaggedEnum(CallingConventions.class, java.lang.Integer.class) {
            {
                addConstant("Standard", (long) 1);
                addConstant("VarArgs", (long) 2);
                addConstant("Any", (long) 3);
                addConstant("HasThis", (long) 32);
                addConstant("ExplicitThis", (long) 64);
            }
        });
    }

    private CallingConventions() {
    }
}
