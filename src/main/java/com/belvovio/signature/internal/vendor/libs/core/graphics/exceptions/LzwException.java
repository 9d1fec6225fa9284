/*
 * PclInvalidCharException subtype carrying a message and, optionally, either another
 * PclInvalidCharException or any Throwable as its cause.
 */
package com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions;

import com.belvovio.signature.internal.vendor.libs.core.graphics.common.PclInvalidCharException;

public class LzwException extends PclInvalidCharException {

    public LzwException(String message) {
        super(message);
    }

    public LzwException(String message, PclInvalidCharException cause) {
        super(message, cause);
    }

    public LzwException(String message, Throwable cause) {
        super(message, cause);
    }
}
