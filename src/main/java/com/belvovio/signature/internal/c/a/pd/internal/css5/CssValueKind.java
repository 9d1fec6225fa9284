package com.belvovio.signature.internal.c.a.pd.internal.css5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies the type of a CSS value.
 */
final class CssValueKind extends EnumBase {
    /**
     * A string is encountered.
     */
    public static final int STRING = 0;
    /**
     * An Url is encountered.
     */
    public static final int URL = 1;
    /**
     * A unicode range is encountered.
     */
    public static final int UNICODE = 2;
    /**
     * A hex range is encountered.
     */
    public static final int HEX = 3;
    /**
     * An function is encountered.
     */
    public static final int FUNCTION = 4;
    /**
     * An number is encountered.
     */
    public static final int NUMBER = 5;

    static {
        // Each name registered here must carry the same number as its constant above, or lookups
        // by name and by value disagree.
        register(new EnumDefinition(CssValueKind.class, Integer.class) {{
            addValue("String", 0L);
            addValue("Url", 1L);
            addValue("Unicode", 2L);
            addValue("Hex", 3L);
            addValue("Function", 4L);
            addValue("Number", 5L);
        }});
    }

    /**
     * Never instantiated; the type only holds the constants and the registration.
     */
    private CssValueKind() {
    }
}
