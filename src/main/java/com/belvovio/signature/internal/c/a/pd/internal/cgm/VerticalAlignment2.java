/*
 * Registers seven vertical alignment codes, 0 to 6, with EnumBase when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cgm;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class VerticalAlignment2
        extends EnumBase
{
    /**
     * Values run from NORMAL_VERTICAL 0 through CONTINUOUS_VERTICAL 6, in the same order as the
     * add calls below.
     */
    public static final int NORMAL_VERTICAL = 0;
    public static final int TOP = 1;
    public static final int CAP = 2;
    public static final int HALF = 3;
    public static final int BASE = 4;
    public static final int BOTTOM = 5;
    public static final int CONTINUOUS_VERTICAL = 6;

    static {
        EnumBase.register(new NestedClass());
    }

    private VerticalAlignment2()
    {
    }

    private static class NestedClass
            extends EnumBase.EnumDefinition
    {
        NestedClass()
        {
            super(VerticalAlignment2.class, Integer.class);
            // Names are registered in mixed case, for example NormalVertical for NORMAL_VERTICAL,
            // so name lookups must use these spellings.
            add("NormalVertical", 0L);
            add("Top", 1L);
            add("Cap", 2L);
            add("Half", 3L);
            add("Base", 4L);
            add("Bottom", 5L);
            add("ContinuousVertical", 6L);
        }
    }
}
