/*
 * Serves as the parent of ConfigurationException and LocatedException and adds no state. Its three
 * constructors forward a bare message, a SystemException3 inner or any Throwable cause.
 */
package com.belvovio.signature.internal.codepages.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class ParseException2 extends SystemException3
{
    public ParseException2(String message)
    {
        super(message);
    }

    public ParseException2(String message, SystemException3 inner)
    {
        super(message, inner);
    }

    public ParseException2(String message, Throwable cause) {
        super(message, cause);
    }
}
