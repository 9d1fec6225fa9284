/*
 * Signals that resources for the required culture are missing: a SystemException with a fixed
 * default message.
 */
package com.belvovio.signature.internal.c.a.n.system.exceptions.Resources;

import com.belvovio.signature.internal.compat.runtime.net.system.exceptions.SystemException;

public class MissingManifestResourceException extends SystemException {
    public MissingManifestResourceException() {
        super("The assembly does not contain the resources for the required culture.");
    }

    public MissingManifestResourceException(String message) {
        super(message);
    }

    /**
     * The cause must be the library's own Exception type rather than any Throwable, so plain Java
     * exceptions cannot be wrapped through this constructor.
     */
    public MissingManifestResourceException(String message,
            com.belvovio.signature.internal.compat.runtime.net.system.exceptions.Exception innerException) {
        super(message, innerException);
    }
}
