/*
 * Message-only LzwFormatException subtype, caught by any LzwFormatException handler.
 */
package com.belvovio.signature.internal.vendor.libs.core.graphics.exceptions;

public class LzwTableException extends LzwFormatException {

    public LzwTableException(String message) {
        super(message);
    }
}
