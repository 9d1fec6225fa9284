/*
 * Enum-style constants for four platforms, numbered 0 to 3 and registered with EnumBase under
 * their display names. The private constructor leaves only the static constants in use.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class Platform extends EnumBase {

    public static final int WINDOWS = 0;
    public static final int UNIX = 1;
    public static final int MACOS = 2;
    public static final int IBM_I = 3;

    static {
        register(new EnumDefinition(Platform.class, Integer.class) {{
            addConstant("Windows", (long) WINDOWS);
            addConstant("Unix", (long) UNIX);
            addConstant("MacOS", (long) MACOS);
            addConstant("IbmI", (long) IBM_I);
        }});
    }

    private Platform() {
    }
}
