package com.belvovio.signature.internal.c.a.pd.internal.css5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies the type of a CSS rule.
 */
public final class CssRuleType extends EnumBase {
    /**
     * A media rule is encountered.
     */
    public static final int MEDIA = 0;
    /**
     * An import rule is encountered.
     */
    public static final int IMPORT = 1;
    /**
     * A charset rule is encountered.
     */
    public static final int CHARSET = 2;
    /**
     * A page rule is encountered.
     */
    public static final int PAGE = 3;
    /**
     * A font-face rule is encountered.
     */
    public static final int FONT_FACE = 4;
    /**
     * A namespace rule is encountered.
     */
    public static final int NAMESPACE = 5;
    /**
     * A different rule is encountered.
     */
    public static final int OTHER = 6;

    static {
        // Each name registered here must carry the same number as its constant above, or lookups
        // by name and by value disagree.
        register(new EnumDefinition(CssRuleType.class, Integer.class) {{
            addValue("Media", 0L);
            addValue("Import", 1L);
            addValue("Charset", 2L);
            addValue("Page", 3L);
            addValue("FontFace", 4L);
            addValue("Namespace", 5L);
            addValue("Other", 6L);
        }});
    }

    /**
     * Never instantiated; the type only holds the constants and the registration.
     */
    private CssRuleType() {
    }
}
