/*
 * Integer enumeration of four line-break kinds, running from none through space and new line to
 * empty line, registered with EnumBase in a static block under display names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class LineBreakKind extends EnumBase {
    public static final int NONE = 0;
    public static final int SPACE = 1;
    public static final int NEW_LINE = 2;
    public static final int EMPTY_LINE = 3;

    /**
     * The private constructor leaves only the int constants for use.
     */
    private LineBreakKind() {
    }

    static {
        register(new EnumBase.EnumDefinition(LineBreakKind.class, Integer.class) {
            {
                addValue("None", LineBreakKind.NONE);
                addValue("Space", LineBreakKind.SPACE);
                addValue("NewLine", LineBreakKind.NEW_LINE);
                addValue("EmptyLine", LineBreakKind.EMPTY_LINE);
            }
        });

    }
}
