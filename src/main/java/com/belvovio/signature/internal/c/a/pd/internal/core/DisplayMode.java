/*
 * Declares three int display-mode constants and, when the class initializes, registers each one
 * with its name through EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies a display mode.
 */
public final class DisplayMode extends EnumBase {
    /**
     * Always.
     */
    public static final int ALWAYS = 0;

    /**
     * Never.
     */
    public static final int NEVER = 1;

    /**
     * Advanced.
     */
    public static final int ADVANCED = 2;

    static {
        // The entries are added in the definition's instance initializer, so they exist before
        // register receives it.
        register(new EnumBase.EnumDefinition(DisplayMode.class, Integer.class) {
            {
                addValue("Always", ALWAYS);
                addValue("Never", NEVER);
                addValue("Advanced", ADVANCED);
            }
        });
    }
}
