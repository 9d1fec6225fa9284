/*
 * Exception for calls made in an unsuitable state.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.lib.email.internal.core.StringHelper;

public class AsposeInvalidOperationException extends AsposeException {

    public AsposeInvalidOperationException() {

    }

    public AsposeInvalidOperationException(String message) {
        super(message);
    }

    /**
     * Formats the pattern with the arguments, then delegates to the single-message constructor. A
     * call with one string argument binds to that constructor directly.
     */
    public AsposeInvalidOperationException(String message, Object... args) {
        this(StringHelper.format(message, args));
    }
}
