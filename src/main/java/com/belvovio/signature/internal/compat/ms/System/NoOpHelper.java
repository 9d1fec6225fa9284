package com.belvovio.signature.internal.compat.ms.System;

/**
 * A helper class for no operation methods.
 */
public class NoOpHelper
{
    /**
     * A no operation method.
     *
     * @param arg The object to drop.
     */
    public static void doNothing(Object arg)
    {
    }

    /**
     * A no operation method.
     */
    public static void doNothing()
    {
    }
}
