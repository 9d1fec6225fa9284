/*
 * Three integer modes, 0 None, 1 MutualAuthRequested and 2 MutualAuthRequired, registered by name
 * with the Enum runtime.
 */
package com.belvovio.signature.internal.secure;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.Enum;

public final class MutualAuthMode extends Enum
{
    public static final int NONE = 0;
    public static final int MUTUAL_AUTH_REQUESTED = 1;
    public static final int MUTUAL_AUTH_REQUIRED = 2;

    private MutualAuthMode()
    {
    }

    static
    {
        // Uses SimpleEnum rather than FlaggedEnum; keep each long equal to its int field when
        // editing.
        Enum.register(new SimpleEnum(MutualAuthMode.class, Integer.class) {{
            addConstant("None", 0l);
            addConstant("MutualAuthRequested", 1l);
            addConstant("MutualAuthRequired", 2l);
        }});
    }
}
