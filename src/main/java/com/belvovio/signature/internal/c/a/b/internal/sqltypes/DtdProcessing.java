package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Specifies how a Document Type Definition (DTD) is handled.
 */
public final class DtdProcessing extends EnumBase {
    /**
     * Prohibits a DTD from occurring in the document.
     *
     */
    public static final int PROHIBIT = 0;
    /**
     * Ignores an inline DTD that occurs in the document.
     *
     */
    public static final int IGNORE = 1;
    /**
     * Parses an inline DTD.
     *
     */
    public static final int PARSE = 2;

    static {
        // Registers the display names for the int constants above, so each name here must stay
        // paired with the same value as its constant.
        register(new ValueEnumInfo(DtdProcessing.class, Integer.class) {
            {
                addConst("Prohibit", 0L);
                addConst("Ignore", 1L);
                addConst("Parse", 2L);
            }
        });
    }

    /**
     * Private so no instance is ever created; callers use the int constants only.
     */
    private DtdProcessing() {
    }
}
