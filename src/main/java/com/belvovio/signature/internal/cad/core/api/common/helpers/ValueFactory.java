package com.belvovio.signature.internal.cad.core.api.common.helpers;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * The factory to produce values.
 * 
 **/
public final class ValueFactory
{
    /**
     * Get a value by name.
     * 
     * @param name The name.
     * @return The value.
     */
    public static AsciiEncoding ofName(String name)
    {
        // Thin wrapper: lookup rules and handling of unknown names belong to
        // AsciiEncoding.getByName.
        return AsciiEncoding.getByName(name);
    }

    /**
     * Get a value by index.
     * 
     * @param index The index.
     * @return The value.
     */
    public static AsciiEncoding ofIndex(int index)
    {
        // Thin wrapper: range checks for the index belong to AsciiEncoding.getByIndex.
        return AsciiEncoding.getByIndex(index);
    }
}
