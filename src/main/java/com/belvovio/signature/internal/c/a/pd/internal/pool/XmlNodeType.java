/*
 * Defines integer flag constants for node kinds and registers the same names and numbers with
 * EnumBase. The registered values and the constants must be kept in step when either changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Flags selecting which text-like nodes also stop an element search.
 */
@ObfuscatedAttribute()
public final class XmlNodeType extends EnumBase
{

    static
    {
        register(new EnumRegistration(XmlNodeType.class, Integer.class)
        {
            {
                addValue("None", 0L);
                addValue("Text", 1L);
                addValue("SignificantWhitespace", 2L);
                addValue("Whitespace", 4L);
                // Combined values are bitwise ORs of the single flags: 3 is TEXT |
                // SIGNIFICANT_WHITESPACE and 7 adds WHITESPACE.
                addValue("TextAndSignificant", 3L);
                addValue("TextAndSignificantAndIgnorable", 7L);

            }
        });
    }

    public final static int NONE = 0;

    public static final int TEXT = 1;

    public static final int SIGNIFICANT_WHITESPACE = 2;

    public static final int WHITESPACE = 4;

    public static final int TEXT_AND_SIGNIFICANT = 3;

    public static final int TEXT_AND_SIGNIFICANT_AND_IGNORABLE = 7;

    private XmlNodeType()
    {
    }
}
