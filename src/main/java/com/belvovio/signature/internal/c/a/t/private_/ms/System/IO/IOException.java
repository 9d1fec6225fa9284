package com.belvovio.signature.internal.c.a.t.private_.ms.System.IO;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.SystemException;

/**
 * IOException is the base class for errors in the System.IO namespace.
 */
public class IOException extends SystemException {
    /**
     * Subclasses pass their own default text, so this message appears only for a plain no-arg
     * IOException.
     */
    public IOException() {
        super("I/O error occurred.");
    }

    public IOException(String string) {
        super(string);
    }

    public IOException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
