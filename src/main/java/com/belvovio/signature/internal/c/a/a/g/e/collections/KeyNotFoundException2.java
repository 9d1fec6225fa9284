/*
 * Signals a lookup for a key that is not present, using either a fixed default message or the
 * caller's own message.
 */
package com.belvovio.signature.internal.c.a.a.g.e.collections;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.PclParseException;

@Metadata
public class KeyNotFoundException2 extends PclParseException
{
    public KeyNotFoundException2()
    {
        super("The given key was not present in the dictionary.");
    }

    public KeyNotFoundException2(String message)
    {
        super(message);
    }
}
