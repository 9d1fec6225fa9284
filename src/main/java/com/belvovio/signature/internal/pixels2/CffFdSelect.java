/*
 * Guards an argument against null, throwing ArgumentNullException with the given parameter name
 * when it is null.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class CffFdSelect 
{
	public static void checkNotNull(Object argument, String argumentName)
    {
        if (argument == null)
        {
            throw new ArgumentNullException(argumentName);
        }
    }
}
