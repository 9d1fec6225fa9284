/*
 * Message-only LzwFormatException subtype, caught by any LzwFormatException handler.
 */
package com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions;

public class LzwCodeException extends LzwFormatException {

    public LzwCodeException(String message) {
        super(message);
    }
}
