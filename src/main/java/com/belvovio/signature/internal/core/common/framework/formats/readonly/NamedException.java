/*
 * Framework exception that carries only a message, passed straight to FrameworkException.
 */
package com.belvovio.signature.internal.core.common.framework.formats.readonly;

import com.belvovio.signature.internal.core.common.framework.errors.FrameworkException;

public class NamedException extends FrameworkException {

    public NamedException(String message) {
        super(message);
    }
}
