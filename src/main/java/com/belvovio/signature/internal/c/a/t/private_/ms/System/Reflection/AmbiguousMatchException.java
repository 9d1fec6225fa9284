/*
 * Exception for a lookup that matched more than one candidate, with a fixed default message or the
 * caller's text.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Reflection;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class AmbiguousMatchException extends SystemException {
    public AmbiguousMatchException() {
        super("Ambiguous match found.");
    }

    public AmbiguousMatchException(String string) {
        super(string);
    }
}
