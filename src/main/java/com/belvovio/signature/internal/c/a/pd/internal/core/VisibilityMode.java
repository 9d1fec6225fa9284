/*
 * Declares three int visibility-mode constants and, at class initialization, registers each with
 * its name through EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies a visibility mode.
 */
public final class VisibilityMode extends EnumBase {
    /**
     * Hidden.
     */
    public static final int HIDDEN = 0;

    /**
     * Visible.
     */
    public static final int VISIBLE = 1;

    /**
     * Content.
     */
    public static final int CONTENT = 2;

    static {
        // Keyed by this class with Integer values; the instance initializer adds all three entries
        // before register receives the definition.
        EnumBase.register(new EnumBase.EnumDefinition(VisibilityMode.class, Integer.class) {
            {
                addValue("Hidden", HIDDEN);
                addValue("Visible", VISIBLE);
                addValue("Content", CONTENT);
            }
        });
    }
}
