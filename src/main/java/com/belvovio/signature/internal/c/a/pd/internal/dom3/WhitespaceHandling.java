/*
 * Declares three integer whitespace modes, 0 to 2, and registers each one with EnumBase under its
 * name so it can be looked up by name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.EnumBase;

public final class WhitespaceHandling extends EnumBase {
    /**
     * The modes are plain ints, so a value outside 0 to 2 still type-checks where a mode is
     * expected.
     */
    public static final int All = 0;
    public static final int Significant = 1;
    public static final int None = 2;

    private WhitespaceHandling() {
    }

    static {
        register(new EnumBase.EnumDefinition(WhitespaceHandling.class,
                Integer.class) {
            {
                addValue("All", WhitespaceHandling.All);
                addValue("Significant", WhitespaceHandling.Significant);
                addValue("None", WhitespaceHandling.None);
            }
        });
    }
}
