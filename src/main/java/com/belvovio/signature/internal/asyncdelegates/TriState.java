/*
 * Holds three int codes for a no, yes or default choice and registers their names with the Enum
 * registry on class load.
 */
package com.belvovio.signature.internal.asyncdelegates;

public final class TriState extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int NO = 0;

    public static final int YES = 1;

    public static final int DEFAULT = 2;

    static {
        // Each name gets its field's number, so 2 maps to Default.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new SimpleEnum(TriState.class, Integer.class) {
            {
                addConstant("No", 0L);
                addConstant("Yes", 1L);
                addConstant("Default", 2L);
            }
        });
    }
}
