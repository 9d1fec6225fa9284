package com.belvovio.signature.internal.c.a.cd;

/**
 * The loading options.
 */
public class LoadOptions
{
    /**
     * Holds no settings; every instance behaves the same.
     */
    public LoadOptions() {}
}
