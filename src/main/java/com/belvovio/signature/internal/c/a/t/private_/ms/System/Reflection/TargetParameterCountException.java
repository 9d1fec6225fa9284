/*
 * ApplicationException subtype for a call whose number of supplied parameters differs from the
 * number expected, with a fixed message or the caller's text.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Reflection;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.ApplicationException;

public class TargetParameterCountException extends ApplicationException {
    public TargetParameterCountException() {
        super("Number of parameters specified does not match the expected number.");
    }

    public TargetParameterCountException(String s) {
        super(s);
    }
}
