/*
 * Registers five tree edit actions as named enum constants numbered 1 to 5 and mirrors each one as
 * a public int constant.
 */
package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.core.api.impl.system.Enum;

public final class ActionType extends Enum
{
    private ActionType()
    {
    }

    private static final class ActionRegistration extends SimpleEnum
    {
        ActionRegistration()
        {
            super(ActionType.class, Integer.class);
            // Each registered number must match its int field one for one, for example
            // ActionInsertBefore 3 with ACTION_INSERT_BEFORE 3.
            addConstant("ActionAppendAsChildren", 1L);
            addConstant("ActionReplaceChildren", 2L);
            addConstant("ActionInsertBefore", 3L);
            addConstant("ActionInsertAfter", 4L);
            addConstant("ActionReplace", 5L);
        }
    }

    /**
     * The int fields below are compile-time constants that callers inline, so reading them does
     * not run this block.
     */
    static
    {
        register(new ActionRegistration());
    }

    public static final int ACTION_APPEND_AS_CHILDREN = 1;
    public static final int ACTION_REPLACE_CHILDREN = 2;
    public static final int ACTION_INSERT_BEFORE = 3;
    public static final int ACTION_INSERT_AFTER = 4;
    public static final int ACTION_REPLACE = 5;
}
