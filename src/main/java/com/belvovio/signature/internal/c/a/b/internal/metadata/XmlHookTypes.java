/*
 * Defines integer constants for hook kinds, then registers the same names and numbers with
 * EnumBase through a value-enum info keyed to Integer.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.EnumBase;

@XmlTypeInfo(namespace = "hookType")
final class XmlHookTypes extends EnumBase
{
    public static final int attributes = 0;
    public static final int elements = 1;
    public static final int unknownAttribute = 2;
    public static final int unknownElement = 3;
    public static final int member = 4;
    public static final int type = 5;

    /**
     * Private constructor: only the static members are used.
     */
    private XmlHookTypes()
    {
    }

    static
    {
        // The registered numbers, given as long literals, must stay equal to the constants above.
        register(new EnumBase.ValueEnumInfo(XmlHookTypes.class, Integer.class)
        {
            {
                addValue("attributes", 0L);
                addValue("elements", 1L);
                addValue("unknownAttribute", 2L);
                addValue("unknownElement", 3L);
                addValue("member", 4L);
                addValue("type", 5L);
            }
        }
        );
    }
}
