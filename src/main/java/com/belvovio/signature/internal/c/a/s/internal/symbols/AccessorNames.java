/*
 * Maps the codes 0, 1 and 2 to the names Data, Get and Set. Any other code throws
 * ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.symbols;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.formats2.FormatHandlerRegistry;

public class AccessorNames extends FormatHandlerRegistry
{
    @Override
    public String describe(int source)
    {
        // The case labels are octal literals, but 000 to 002 are equal to 0 to 2.
        switch (Integer.valueOf(source))
        {
            case 000:
                return "Data";
            case 001:
                return "Get";
            case 002:
                return "Set";
            default:
                throw new ArgumentException();
        }
    }
}
