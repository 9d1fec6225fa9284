/*
 * Defines the bracket mode codes 0 to 2 as int constants and registers them with the Enum base
 * under the names Auto, Manual and AutoBracket.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Bracket Mode.
 */
public final class BracketMode extends Enum {
    /**
     * Auto.
     */
    public static final int AUTO = 0;

    /**
     * Manual.
     */
    public static final int MANUAL = 1;

    /**
     * Auto bracket.
     */
    public static final int AUTO_BRACKET = 2;

    static {
        // Each addConstant value repeats its field by hand, so changing a code means editing both
        // places.
        register(new SimpleEnum(BracketMode.class, Integer.class) {
            {
                addConstant("Auto", 0L);
                addConstant("Manual", 1L);
                addConstant("AutoBracket", 2L);
            }
        });
    }

    private BracketMode() {
    }
}
