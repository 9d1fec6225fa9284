/*
 * Holds three cache mode codes as int constants and registers their names with the Enum registry
 * when the class loads.
 */
package com.belvovio.signature.internal.asyncdelegates;

public final class CacheMode extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int ALWAYS = 0;

    public static final int NEVER = 1;

    public static final int ADVANCED = 2;

    static {
        // Each name gets its field's number, so 1 maps to Never.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new SimpleEnum(CacheMode.class, Integer.class) {
            {
                addConstant("Always", 0L);
                addConstant("Never", 1L);
                addConstant("Advanced", 2L);
            }
        });
    }
}
