/*
 * Exception attributed to an external component. Both constructors set the same fixed error code
 * after the message, so the code does not depend on the text given.
 */
package com.belvovio.signature.internal.c.a.t.private_.ms.System.Runtime.InteropServices;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

public class ExternalException extends SystemException {
    public ExternalException() {
        super("External component has thrown an exception.");
        super.setErrorCode(-2147467259);
    }

    public ExternalException(String s) {
        super(s);
        super.setErrorCode(-2147467259);
    }
}
