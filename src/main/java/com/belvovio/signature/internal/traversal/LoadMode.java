/*
 * Registers synchronous and asynchronous load modes as enum constants 1 and 2, mirrored by int
 * fields that must keep the same numbers.
 */
package com.belvovio.signature.internal.traversal;

import com.belvovio.signature.internal.core.api.impl.system.Enum;

public final class LoadMode extends Enum
{
    private LoadMode()
    {
    }

    private static final class ModeRegistration extends SimpleEnum
    {
        ModeRegistration()
        {
            super(LoadMode.class, Integer.class);
            addConstant("ModeSynchronous", 1L);
            addConstant("ModeAsynchronous", 2L);
        }
    }

    /**
     * Runs when the class is initialized, and reading SYNCHRONOUS or ASYNCHRONOUS alone does not
     * trigger it.
     */
    static
    {
        register(new ModeRegistration());
    }

    public static final int SYNCHRONOUS = 1;
    public static final int ASYNCHRONOUS = 2;
}
