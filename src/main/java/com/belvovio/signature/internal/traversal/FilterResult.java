/*
 * Registers four filter outcomes (accept, reject, skip and interrupt) as enum constants numbered 1
 * to 4 and mirrors each one as an int field.
 */
package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.core.api.impl.system.Enum;

public final class FilterResult extends Enum
{
    private FilterResult()
    {
    }

    private static final class FilterRegistration extends SimpleEnum
    {
        FilterRegistration()
        {
            super(FilterResult.class, Integer.class);
            // These numbers must equal the matching int fields, for example FilterSkip 3 with
            // FILTER_SKIP 3.
            addConstant("FilterAccept", 1L);
            addConstant("FilterReject", 2L);
            addConstant("FilterSkip", 3L);
            addConstant("FilterInterrupt", 4L);
        }
    }

    /**
     * Reading the int constants alone does not run this block, because Java inlines them where
     * they are used.
     */
    static
    {
        register(new FilterRegistration());
    }

    public static final int FILTER_ACCEPT = 1;
    public static final int FILTER_REJECT = 2;
    public static final int FILTER_SKIP = 3;
    public static final int FILTER_INTERRUPT = 4;
}
