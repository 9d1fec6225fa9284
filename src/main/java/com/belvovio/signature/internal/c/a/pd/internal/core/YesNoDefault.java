package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies Yes, No or default value.
 */
public final class YesNoDefault extends EnumBase {
    /**
     * Specifies No.
     */
    public static final int NO = 0;

    /**
     * Specifies Yes.
     */
    public static final int YES = 1;

    /**
     * Specifies to use default value.
     */
    public static final int DEFAULT = 2;

    static {
        // Maps each name to its int value so EnumBase can convert in both directions. The values
        // must stay unique and match the constants above.
        register(new EnumDefinition(YesNoDefault.class, Integer.class) {
            {
                addValue("No", NO);
                addValue("Yes", YES);
                addValue("Default", DEFAULT);
            }
        });
    }
}
